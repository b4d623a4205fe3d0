package com.welnetro.solo.bean;

import com.google.gson.annotations.SerializedName;

/**
 * <p>A user in the blacklist</p>
 *
 */
public class BlackUser {

    /**
     * user_id keeps its JSON name. The other fields are renamed through SerializedName.
     */
    public String user_id;
    //创建时间
    @SerializedName("create_time")
    public long blackTime;
    //用户头像
    @SerializedName("head_img")
    public String head;
    //用户名称
    @SerializedName("nick")
    public String name;

}
