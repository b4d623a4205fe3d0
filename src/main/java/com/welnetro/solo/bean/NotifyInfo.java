/*
 * Data for showing a notification: the sending user plus a title and body text.
 */
package com.welnetro.solo.bean;

public class NotifyInfo {

    //发出通知的用户信息
    public SoloUser fromUser;
    public String notifyTitle;
    public String notifyContent;
}
