/*
 * Holds the client's silent-mode flag, optional OkHttpClient, and reconnect and heartbeat
 * intervals, both 5000 by default.
 */
package com.welnetro.solo.net.soket

import okhttp3.OkHttpClient

data class SocketConfig(var isSilence: Boolean = false,//静默：登录超时后重发登录包，不回调失败，重连不计次
                        val okHttpClient: OkHttpClient? = null,
                        val reConnentTime: Long = 5 * 1000,
                        val heartTime: Long = 5 * 1000) {

    constructor(isSilence: Boolean) : this() {
        this.isSilence = isSilence
    }
}
