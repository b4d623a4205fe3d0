package com.welnetro.solo.bean;

/**
 * <p>Blacklist status of a selected contact.</p>
 *
 */
public class BlackStatus {
    //如果选择的联系人被选为黑名单，则设置为1，如果没有则设置为0。
    //—— 0
    //—— 1
    public int status;
}
