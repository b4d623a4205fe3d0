/*
 * One page of users with paging hints; Gson maps the snake_case JSON keys onto the camelCase
 * fields through SerializedName.
 */
package com.welnetro.solo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <p>A page of the users list.<p/>
 *
 */
public class HomeList {
    public List<SoloUser> data;
    public String root;
    public int count;
    @SerializedName("flag_image_prefix")
    public String flagPrefix;

    @SerializedName("start_page")
    public int startPage;
    @SerializedName("next_page")
    public int nextPage;
    @SerializedName("has_next")
    public boolean hasNext;
}
