package com.welnetro.solo.bean;

import java.util.List;

/**
 * @param <T> list item class
 */
public class ListData<T> {
    /**
     * Holds the items of one page, with the paging details in page.
     */
    public List<T> list;
    public PageInfo page;
}
