// Stand-in for TikTok OpenSDK 2.x (com.tiktok.open.sdk:tiktok-open-sdk-auth/-core; not served by any registry here, and TikTok sign-in cannot run here): only the members this app calls, written from its callers.
package com.tiktok.open.sdk.auth

/** What a sign-in asks for. */
data class AuthRequest(
    val clientKey: String,
    val scope: String,
    val redirectUri: String,
    val codeVerifier: String,
    val autoAuthDisabled: Boolean = false
)
