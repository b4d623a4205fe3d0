package com.welnetro.solo.net.im

import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestServer
import com.welnetro.solo.net.ApiEndpoints

/**
 * The server of the IM requests (chat sends and uploads), which are tagged with the id of the
 * user they were sent to, so they can be cancelled per user or all together.
 */
class ImChatDao : IRequestServer {
    override fun getHost(): String = ApiEndpoints.baseUrl

    companion object {
        @JvmStatic
        fun cancelUser(userId: String) {
            EasyHttp.cancel(userId)
        }

        @JvmStatic
        fun cancelAll() {
            EasyConfig.getInstance().client.dispatcher.cancelAll()
        }
    }
}
