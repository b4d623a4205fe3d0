package model

import com.google.gson.annotations.SerializedName

/** The TikTok user-info reply read by TikTokLogin: a() is the user under data.user. */
class UserInfoResponse(@SerializedName("data") private val data: Data?) {

    fun a(): User? = data?.user

    class Data(@SerializedName("user") val user: User?)

    /** a() avatar, b() display name, c() open id, d() union id. */
    class User(
        @SerializedName("avatar_url") private val avatarUrl: String?,
        @SerializedName("display_name") private val displayName: String?,
        @SerializedName("open_id") private val openId: String?,
        @SerializedName("union_id") private val unionId: String?
    ) {
        fun a(): String? = avatarUrl

        fun b(): String? = displayName

        fun c(): String? = openId

        fun d(): String? = unionId
    }
}
