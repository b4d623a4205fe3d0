// Stand-in for TikTok OpenSDK 2.x (com.tiktok.open.sdk:tiktok-open-sdk-auth/-core; not served by any registry here, and TikTok sign-in cannot run here): only the members this app calls, written from its callers.
package com.tiktok.open.sdk.auth.utils

import android.util.Base64
import java.security.SecureRandom

/** PKCE code verifiers (RFC 7636): 32 random bytes, base64url without padding. */
object PKCEUtils {
    fun generateCodeVerifier(): String {
        val bytes = ByteArray(32)
        SecureRandom().nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }
}
