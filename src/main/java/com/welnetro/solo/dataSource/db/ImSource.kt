package com.welnetro.solo.dataSource.db

import android.content.Context
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.dataSource.db.entity.ImChatContent
import com.welnetro.solo.dataSource.db.entity.ImChatUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The private-chat store: every message saved here also updates the conversation row of the
 * other side (last message, time, unread count) for the local user.
 */
class ImSource {
    companion object {
        /**
         * The user whose chat is open now; his incoming messages are not counted unread.
         */
        @Volatile
        private var currentUserId: String? = null

        @JvmStatic
        fun getCurrentUserId(): String? = currentUserId

        @JvmStatic
        fun setCurrentUserId(userId: String?) {
            currentUserId = userId
        }

        private fun myId(): String = SessionState.outInfo.id ?: ""

        /** One save at a time, so a message saved twice at once (sent and replied) gets its id from the first: one row. */
        @JvmStatic
        @Synchronized
        fun saveImChatContent(context: Context, content: ImChatContent): Long {
            val dao = AppDataBase.getInstance(context).getChatDao()
            val id = dao.insertMessage(content)
            content.id = id
            val me = myId()
            val outgoing = content.fromIdx == me
            val otherId = (if (outgoing) content.toIdx else content.fromIdx) ?: return id
            var unread = dao.getUnreadCount(otherId, me)
            if (!outgoing && otherId != currentUserId) unread++
            dao.insertUser(
                ImChatUser(
                    me, otherId, unread,
                    if (outgoing) content.toUser else content.fromUser,
                    content.createTime, content.simpleLastMsg
                )
            )
            return id
        }

        @JvmStatic
        fun insertChat(context: Context, content: ImChatContent): Flow<Long> =
            flow { emit(saveImChatContent(context, content)) }.flowOn(Dispatchers.IO)

        @JvmStatic
        fun insertImContent(context: Context, content: ImChatContent): Flow<Long> = insertChat(context, content)

        /**
         * The next page (10) of the chat with userId older than lastTime, oldest first.
         */
        @JvmStatic
        fun loadImContentList(context: Context, userId: String?, lastTime: Long): Flow<MutableList<ImChatContent>> =
            flow {
                emit(AppDataBase.getInstance(context).getChatDao().loadChatMessages(myId(), userId, lastTime).asReversed())
            }.flowOn(Dispatchers.IO)

        @JvmStatic
        fun markChatRead(context: Context, userId: String?) {
            AppDataBase.getInstance(context).getChatDao().clearUnreadFrom(userId, myId())
        }

        @JvmStatic
        fun removeChat(context: Context, chatUser: ImChatUser) {
            val dao = AppDataBase.getInstance(context).getChatDao()
            dao.deleteUser(chatUser)
            dao.deleteChatMessages(chatUser.userId, chatUser.fromUserId)
        }

        @JvmStatic
        fun clearChatHistory(context: Context) {
            AppDataBase.getInstance(context).getChatDao().clearAllUnread(myId())
        }

        @JvmStatic
        fun getUnreadCount(context: Context): Int =
            AppDataBase.getInstance(context).getChatDao().getTotalUnread(myId())
    }
}
