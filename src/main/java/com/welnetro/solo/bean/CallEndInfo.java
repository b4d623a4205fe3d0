/*
 * Plain data summarising a finished call: both party ids, the other user's profile fields, start
 * and end times, and the income from duration and gifts.
 */
package com.welnetro.solo.bean;

public class CallEndInfo {
    public int duration_income;
    public int call_type;
    public int gift_income;
    public String nick;
    public String age;
    public int gender;
    public long begin_time;// 开始时间
    public long end_time; // 结束时间
    public String guid;
    public int anchor_id;
    public int viewer_id;
    public String head_img;
}
