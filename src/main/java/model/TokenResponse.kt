package model

import com.google.gson.annotations.SerializedName

/** The TikTok OAuth token reply read by TikTokLogin. */
class TokenResponse(
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("token_type") val tokenType: String?
)
