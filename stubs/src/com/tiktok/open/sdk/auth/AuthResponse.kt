// Stand-in for TikTok OpenSDK 2.x (com.tiktok.open.sdk:tiktok-open-sdk-auth/-core; not served by any registry here, and TikTok sign-in cannot run here): only the members this app calls, written from its callers.
package com.tiktok.open.sdk.auth

/** The outcome of a sign-in: an authorization code, or an error (errorCode != 0). */
data class AuthResponse(
    val authCode: String,
    val state: String?,
    val grantedPermissions: String,
    val errorCode: Int,
    val errorMsg: String?,
    val authError: String?,
    val authErrorDescription: String?
)
