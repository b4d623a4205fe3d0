package com.welnetro.solo.utils.zego;

/**
 * zego 在自定义视频采集是回调的接口
 */
public interface ZegoCustomCallBack {
    /**
     * 开启
     */
    void onCaptueStart();
    /**
     * 结束
     */
    void onCaptueStop();

}
