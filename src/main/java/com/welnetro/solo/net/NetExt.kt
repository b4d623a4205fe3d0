package com.welnetro.solo.net

import androidx.fragment.app.FragmentManager
import com.hjq.http.request.PostRequest
import com.welnetro.solo.config.SoloConfig

/**
 * Service code of a call or match refused for lack of balance (the same number the socket's
 * match tip uses).
 */
const val CODE_NO_MONEY = 20002

/**
 * Sends json as the raw body of the request.
 */
fun PostRequest.jsonBody(json: String): PostRequest = json(json)

/**
 * Shows the app's recharge prompt when the error says the balance is not enough; true when it did.
 */
fun showNoMoneyDialogIfNeeded(error: ServiceError, fm: FragmentManager): Boolean {
    if (error.code != CODE_NO_MONEY) return false
    SoloConfig.soloFactory.showNoMoneyDF(fm)
    return true
}
