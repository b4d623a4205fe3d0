/*
 * Holds the server's base url and the request paths joined to it. baseUrl starts from
 * UrlBuilder2.apiHost and changes only through refreshBaseUrls, which trims it to exactly one
 * trailing slash. The socket url and STATIC_URL are read from baseUrl on each call, so they follow
 * every refresh.
 */
package com.welnetro.solo.net

import happy.util.UrlBuilder2

/**
 * Paths of the 1v1 server (EasyHttp, all relative to [baseUrl]) and its web pages; the hosts follow
 * the app's base config through [refreshBaseUrls].
 */
class ApiEndpoints {
    companion object {
        /**
         * apiHost is taken as is, so a space or an extra slash in it stays until refreshBaseUrls
         * runs.
         */
        @JvmStatic
        var baseUrl: String = UrlBuilder2.apiHost + "/"
            private set

        /**
         * A host of "host//" or " host/" becomes "host/", so relative paths join with a single
         * slash.
         */
        @JvmStatic
        fun refreshBaseUrls() {
            baseUrl = UrlBuilder2.apiHost.trim().trimEnd('/') + "/"
        }

        @JvmStatic
        fun getWsUrl(): String = baseUrl.replaceFirst("http", "ws") + "solo/ws"

        /**
         * webHost is used untrimmed, unlike apiHost.
         */
        @JvmStatic
        fun getCardUrl(): String = UrlBuilder2.webHost + "/solo/card"

        @JvmStatic
        fun getVideoFeesUrl(): String = UrlBuilder2.webHost + "/solo/fees"

        @JvmStatic
        fun getBlackListPath(): String = "solo/blacklist"

        @JvmStatic
        fun getMaterialsPath(): String = "solo/materials"

        /**
         * Paths carry no leading slash because baseUrl ends with one.
         */
        const val callPath = "solo/call"
        const val answerCallPath = "solo/call/answer"
        const val stopCallPath = "solo/call/stop"
        const val stopOrderPath = "solo/order/stop"
        const val livingOrderStatusPath = "solo/order/status"
        const val updateBlacklistPath = "solo/blacklist/update"
        const val isBlackDistPath = "solo/blacklist/status"
        const val completeUserInfoPath = "solo/user/complete"
        const val sendGiftPath = "solo/gift/send"
        const val userInfoPath = "solo/user/info"
        const val anchorInfoPath = "solo/anchor/info"
        const val refreshTokenPath = "solo/token/refresh"
        const val freeCallsCountPath = "solo/call/free_count"
        const val sendChatPath = "solo/chat/send"
        const val evaluatePath = "solo/call/evaluate"
        const val paychatUnlockPath = "solo/chat/unlock"
        const val obtainIncomePath = "solo/call/income"
        const val uploadPath = "solo/upload"
        const val homePagePath = "solo/home"
        const val QUICK_CALL_MATCH = "solo/call/quick_match"
        const val cancelQuickCallPath = "solo/call/quick_match/cancel"
        const val GET_SOLO_INFO = "solo/anchor/materials"
        const val SUBMIT_SOLO_INFO = "solo/anchor/materials/submit"
        const val SUBREGION_JSON_PATH = "solo/static/subregion.json"

        @JvmStatic
        val STATIC_URL: String get() = baseUrl
    }
}
