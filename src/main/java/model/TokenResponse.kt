package model

import com.google.gson.annotations.SerializedName

/** The TikTok OAuth token reply read by TikTokLogin: a() is the access token, b() its type. */
class TokenResponse(
    @SerializedName("access_token") private val accessToken: String?,
    @SerializedName("token_type") private val tokenType: String?
) {
    fun a(): String? = accessToken

    fun b(): String? = tokenType
}
