// Stand-in for TikTok OpenSDK 2.x (com.tiktok.open.sdk:tiktok-open-sdk-auth/-core; not served by any registry here, and TikTok sign-in cannot run here): only the members this app calls, written from its callers.
package com.tiktok.open.sdk.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Sign-in with TikTok. The SDK's hand-over to the TikTok app or to a browser tab is not here:
 * authorize() answers at once as the SDK does for a sign-in the user cancelled, by sending the
 * redirect back to the calling screen (its onNewIntent), and a result intent reads as a cancelled sign-in.
 */
class AuthApi(private val activity: Activity) {

    enum class AuthMethod { ChromeTab, TikTokApp }

    companion object {
        /** The SDK's code for a sign-in the user cancelled. */
        const val ERROR_CANCELLED = -2
    }

    @JvmOverloads
    fun authorize(request: AuthRequest, authMethod: AuthMethod = AuthMethod.TikTokApp): Boolean {
        val redirect = Uri.parse(request.redirectUri).buildUpon()
            .appendQueryParameter("error", "access_denied").build()
        activity.startActivity(Intent(activity, activity.javaClass).setData(redirect)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        return true
    }

    fun getAuthResponseFromIntent(intent: Intent?, redirectUrl: String): AuthResponse? {
        if (intent == null) return null
        return AuthResponse(
            authCode = "",
            state = null,
            grantedPermissions = "",
            errorCode = ERROR_CANCELLED,
            errorMsg = "cancelled",
            authError = "access_denied",
            authErrorDescription = "The sign-in was cancelled"
        )
    }
}
