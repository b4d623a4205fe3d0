package com.welnetro.solo.dataSource.db.entity

import androidx.room.Entity
import com.welnetro.solo.bean.SoloUser

/**
 * One conversation of the list (table im_user): userId is the local user, fromUserId the other
 * side, lastMsg the short text of the latest message, addTime its createTime.
 */
@Entity(tableName = "im_user", primaryKeys = ["userId", "fromUserId"])
class ImChatUser(
    var userId: String = "",
    var fromUserId: String = "",
    var unRead: Int = 0,
    var fromUser: SoloUser? = null,
    var addTime: Long = 0,
    var lastMsg: String? = null
) {
    fun user(): SoloUser? = fromUser

    fun time(): Long = addTime

    fun content(): String? = lastMsg

    fun unreadCount(): Int = unRead
}
