/*
 * Stores one private-chat message as a Room row in im_content, along with in-memory fields that
 * Room skips. Its helpers derive display values from stored fields: a lucky flag from odds, a
 * voice payload from msg and duration, and a preview label from msgType.
 */
package com.welnetro.solo.dataSource.db.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.welnetro.solo.bean.LocalGreetInfo
import com.welnetro.solo.bean.LuckInfo
import com.welnetro.solo.bean.SoloUser
import java.io.Serializable

/**
 * One private-chat message (table im_content). msgType: -1 call notice, 0 text, 1 picture,
 * 2 voice, 3 video, 4 gift.
 */
@Entity(tableName = "im_content")
class ImChatContent : Serializable {
    /**
     * With autoGenerate, leaving id at 0 lets Room assign a new key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var fromIdx: String? = null
    var fromType: Int = 0
    var toIdx: String? = null
    var msgType: Int = 0
    var msg: String? = null
    var duration: Long = 0
    var createTime: Long = 0
    var propId: Int = 0
    var propNum: Int = 0
    var propIv: String? = null
    var propName: String? = null
    var toUser: SoloUser? = null
    var fromUser: SoloUser? = null
    var sendStatus: Int = 0
    var failReason: String? = null
    var isRead: Int = 0
    var uploadFile: String? = null

    @Ignore
    var chat_scenario: Int = 0

    @Ignore
    var path: String? = null

    @Ignore
    var recordTime: Int = 0

    @Ignore
    var odds: LuckInfo? = null

    fun hasLucky(): Boolean = odds != null

    /**
     * Pictures and voices are uploaded first; their message then carries the uploaded file.
     */
    fun isNeedUploadFile(): Boolean = msgType == 1 || msgType == 2

    val voiceData: LocalGreetInfo get() = LocalGreetInfo(msg, duration)

    /**
     * Types 1 to 4 give fixed labels, while -1, 0 and any other type fall back to msg, which can
     * be null.
     */
    val simpleLastMsg: String?
        get() = when (msgType) {
            1 -> "[Image]"
            2 -> "[Voice]"
            3 -> "[Video]"
            // For example, type 4 with propName "Rose" yields "[Gift]Rose", and a null propName
            // yields "[Gift]".
            4 -> "[Gift]${propName ?: ""}"
            else -> msg
        }
}
