package model

import com.google.gson.annotations.SerializedName

/** The TikTok user-info reply read by TikTokLogin: the user under data.user. */
class UserInfoResponse(@SerializedName("data") private val data: Data?) {

    val user: User? get() = data?.user

    class Data(@SerializedName("user") val user: User?)

    class User(
        @SerializedName("avatar_url") val avatarUrl: String?,
        @SerializedName("display_name") val displayName: String?,
        @SerializedName("open_id") val openId: String?,
        @SerializedName("union_id") val unionId: String?
    )
}
