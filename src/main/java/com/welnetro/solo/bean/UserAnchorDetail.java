package com.welnetro.solo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>General information about a given anchor.<p/>
 *
 */
public class UserAnchorDetail {


    /**
     * mode starts at 1. Gson keeps that value when live_model is absent, because the default
     * constructor runs.
     */
    public String user_id;
    /***
     * 所在地区ID
     */
    public int main_region_id;
    /**
     * 禁用状态<br/>
     * 0 没被禁用<br/>
     * 1 禁用 (禁用状态不可以修改价格)
     */
    public int disable_status;
    /**
     *  0 - offline    离线<br/>
     *  1 - online    在线<br/>
     * 2 - Chatting   通话中<br/>
     * 3 - Available   空闲<br/>
     * */
    public int status;
    /**
     * 对应channel ID
     */
    public int sub_region_id;
    /**
     * 价格
     */
    public List<PriceInfo> price_data;

    //live_model : 主播开启直播模式后的直播类型 ，1-单向，2-双向
    @SerializedName("live_model")
    public int mode = 1;



}
