package com.welnetro.solo.net

/**
 * Service codes of the 1v1 server. Refusals of a call, a chat or a gift are numbered 2xxxx (20002:
 * balance not enough) and their message is the reason shown on the failed item.
 */
object ErrorCodes {
    @JvmStatic
    fun hasFailReason(code: Int): Boolean = code in 20000..29999
}
