package com.welnetro.solo.bean;

/**
 * <p>The class that represents the information about pages of a received list.</p>
 *
 */
public class PageInfo {
    /**
     * 当前页码
     */
    public int current_page;//当前是哪一页
    /**
     *  总页码
     */
    public int total_pages;
    /**
     * 本页应显示的针对此请求条目数
     */
    public int per_page;
    /**
     * 针对此请求可获得的条目总数
     */
    public int total_items;
}
