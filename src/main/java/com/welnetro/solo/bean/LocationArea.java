package com.welnetro.solo.bean;

/**
 * <p>Provides information about the selected contry.</p>
 *
 */
public class LocationArea {
    public String locale;
    //国家代码名称
    public String zh;
    public String en;
    //国家代码
    public int code;
}
