/*
 * Runs the chat queries against Room by hand. Insert, delete and update statements are built once
 * as adapters or shared statements and reused, while queries are acquired on each call and
 * released in finally. Every write runs inside a transaction, and SoloUser fields are stored as
 * Gson JSON in text columns through userToJson and userFromJson. observeUsers turns Room's
 * invalidation tracker into a Flow that reloads one user's conversation list each time im_user
 * changes.
 */
package com.welnetro.solo.dataSource.db.dao

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.gson.Gson
import com.welnetro.solo.bean.SoloUser
import com.welnetro.solo.dataSource.db.entity.ImChatContent
import com.welnetro.solo.dataSource.db.entity.ImChatUser
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map

/**
 * The Room implementation of [ImChatDao], in the form the Room compiler gives it: statements
 * bound by parameter, SoloUser columns stored as JSON text.
 */
class ImChatDaoImpl(private val __db: RoomDatabase) : ImChatDao {
    /**
     * One Gson for both directions; stored JSON is read back into SoloUser by field name, so
     * renaming a SoloUser field leaves that value null in rows already saved.
     */
    private val gson = Gson()

    private val __insertionAdapterOfImChatContent = object : EntityInsertionAdapter<ImChatContent>(__db) {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new key, while any other id
        // goes through OR REPLACE and replaces the conflicting row.
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `im_content` (`id`,`fromIdx`,`fromType`,`toIdx`,`msgType`,`msg`,`duration`,`createTime`,`propId`,`propNum`,`propIv`,`propName`,`toUser`,`fromUser`,`sendStatus`,`failReason`,`isRead`,`uploadFile`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ImChatContent) {
            // Parameter numbers 1 to 18 follow the column list of the query above; a new column
            // needs both changed together.
            statement.bindLong(1, entity.id)
            bindText(statement, 2, entity.fromIdx)
            statement.bindLong(3, entity.fromType.toLong())
            bindText(statement, 4, entity.toIdx)
            statement.bindLong(5, entity.msgType.toLong())
            bindText(statement, 6, entity.msg)
            statement.bindLong(7, entity.duration)
            statement.bindLong(8, entity.createTime)
            statement.bindLong(9, entity.propId.toLong())
            statement.bindLong(10, entity.propNum.toLong())
            bindText(statement, 11, entity.propIv)
            bindText(statement, 12, entity.propName)
            // A null user binds NULL; otherwise the user is stored as its JSON text.
            bindText(statement, 13, userToJson(entity.toUser))
            bindText(statement, 14, userToJson(entity.fromUser))
            statement.bindLong(15, entity.sendStatus.toLong())
            bindText(statement, 16, entity.failReason)
            statement.bindLong(17, entity.isRead.toLong())
            bindText(statement, 18, entity.uploadFile)
        }
    }

    private val __insertionAdapterOfImChatUser = object : EntityInsertionAdapter<ImChatUser>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `im_user` (`userId`,`fromUserId`,`unRead`,`fromUser`,`addTime`,`lastMsg`) VALUES (?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: ImChatUser) {
            // The two ids use bindString directly, which throws on null, unlike the nullable text
            // columns.
            statement.bindString(1, entity.userId)
            statement.bindString(2, entity.fromUserId)
            statement.bindLong(3, entity.unRead.toLong())
            bindText(statement, 4, userToJson(entity.fromUser))
            statement.bindLong(5, entity.addTime)
            bindText(statement, 6, entity.lastMsg)
        }
    }

    private val __deletionAdapterOfImChatUser = object : EntityDeletionOrUpdateAdapter<ImChatUser>(__db) {
        // Only the id pair is bound, so the other fields of the passed user play no part in which
        // row is deleted.
        override fun createQuery(): String = "DELETE FROM `im_user` WHERE `userId` = ? AND `fromUserId` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: ImChatUser) {
            statement.bindString(1, entity.userId)
            statement.bindString(2, entity.fromUserId)
        }
    }

    /**
     * Only rows in status 1 whose createTime is strictly below the limit change, and they move to
     * status 2; with a limit of 5000 a row created at 5000 stays as it is.
     */
    private val __preparedStmtOfMarkStaleSending = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String =
            "update  im_content set sendStatus=2  where fromIdx=?  and sendStatus=1 and createTime<?"
    }

    /**
     * AND binds tighter than OR, so this matches both directions of the conversation, a to b and b
     * to a.
     */
    private val __preparedStmtOfDeleteChatMessages = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String =
            "delete  from im_content  where fromIdx=? and toIdx=? or   fromIdx=? and toIdx=? "
    }

    private val __preparedStmtOfClearUnreadFrom = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String =
            "UPDATE im_user SET unRead = 0  WHERE fromUserId =?  and   userId=?;"
    }

    /**
     * Zeroes every conversation row of the user, not only the ones holding unread messages.
     */
    private val __preparedStmtOfClearAllUnread = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "update im_user set unRead=0 where  userId=?"
    }

    /**
     * Pages backwards through one conversation: up to 10 messages older than lastTime, newest
     * first, so passing the oldest createTime of a page fetches the page before it; a message
     * whose createTime equals lastTime is not included.
     */
    override fun loadChatMessages(fromIdx: String?, toIdx: String?, lastTime: Long): MutableList<ImChatContent> {
        val _statement = RoomSQLiteQuery.acquire(
            "select * from im_content where (fromIdx=? and toIdx=? or fromIdx=? and toIdx=?)  and createTime<? order by createTime desc limit 10", 5
        )
        bindText(_statement, 1, fromIdx)
        bindText(_statement, 2, toIdx)
        // Parameters 3 and 4 swap the ids for the reverse direction in the query.
        bindText(_statement, 3, toIdx)
        bindText(_statement, 4, fromIdx)
        _statement.bindLong(5, lastTime)
        __db.assertNotSuspendingTransaction()
        // false asks for no copy of the cursor, and null gives no cancellation signal.
        val _cursor = query(__db, _statement, false, null)
        try {
            val _result = ArrayList<ImChatContent>(_cursor.count)
            while (_cursor.moveToNext()) {
                _result.add(readContent(_cursor))
            }
            return _result
        } finally {
            _cursor.close()
            // Releasing returns the query object to Room's pool, so it must not be touched after
            // this.
            _statement.release()
        }
    }

    override fun markStaleSending(fromIdx: String?, limitCreateTime: Long) {
        execute(__preparedStmtOfMarkStaleSending) {
            bindText(it, 1, fromIdx)
            it.bindLong(2, limitCreateTime)
        }
    }

    /**
     * SUM over no rows is NULL, which queryInt turns into 0; the unRead!=0 filter does not change
     * the sum.
     */
    override fun getTotalUnread(userId: String?): Int =
        queryInt("select sum(unRead) from im_user where unRead!=0 and userId=?", userId)

    override fun deleteChatMessages(fromIdx: String?, toIdx: String?) {
        execute(__preparedStmtOfDeleteChatMessages) {
            bindText(it, 1, fromIdx)
            bindText(it, 2, toIdx)
            bindText(it, 3, toIdx)
            bindText(it, 4, fromIdx)
        }
    }

    override fun clearUnreadFrom(fromId: String?, userId: String?) {
        execute(__preparedStmtOfClearUnreadFrom) {
            bindText(it, 1, fromId)
            bindText(it, 2, userId)
        }
    }

    /**
     * Returns how many rows the update touched, counting rows that already held 0.
     */
    override fun clearAllUnread(userId: String?): Int =
        execute(__preparedStmtOfClearAllUnread) { bindText(it, 1, userId) }

    override fun insertMessage(imChatContent: ImChatContent): Long {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // Returns the rowid of the written row, which is the new key when the id was 0.
            val _result = __insertionAdapterOfImChatContent.insertAndReturnId(imChatContent)
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    override fun insertUser(user: ImChatUser) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertionAdapterOfImChatUser.insert(user)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Gives 0 both when there is no row for this pair and when its count is 0.
     */
    override fun getUnreadCount(fromIdx: String?, userId: String?): Int =
        queryInt("select unRead from im_user where userId=?  and fromUserId=? limit 1", userId, fromIdx)

    override fun deleteUser(user: ImChatUser) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // handle also counts the deleted rows, which this method drops.
            __deletionAdapterOfImChatUser.handle(user)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * loadUsers runs in the collector's context, as no dispatcher is set here;
     * allowMainThreadQueries in AppDataBase lets that be the main thread.
     */
    override fun observeUsers(userId: String?): Flow<MutableList<ImChatUser>?> = callbackFlow {
        val observer = object : InvalidationTracker.Observer(arrayOf("im_user")) {
            // Each write that commits to im_user adds a tick; the list itself is read by map.
            override fun onInvalidated(tables: Set<String>) {
                trySend(Unit)
            }
        }
        __db.invalidationTracker.addObserver(observer)
        // The first tick makes a collector load the list at once instead of waiting for a change.
        trySend(Unit)
        // The observer is removed when the collector cancels or the flow closes.
        awaitClose { __db.invalidationTracker.removeObserver(observer) }
    }.map { loadUsers(userId) }

    private fun loadUsers(userId: String?): MutableList<ImChatUser> {
        // All conversations of the user, most recent addTime first.
        val _statement = RoomSQLiteQuery.acquire("select * from im_user where userId=?  order by addTime desc", 1)
        bindText(_statement, 1, userId)
        val _cursor = query(__db, _statement, false, null)
        try {
            val _result = ArrayList<ImChatUser>(_cursor.count)
            // Column indexes are found once, before the row loop.
            val iUserId = getColumnIndexOrThrow(_cursor, "userId")
            val iFromUserId = getColumnIndexOrThrow(_cursor, "fromUserId")
            val iUnRead = getColumnIndexOrThrow(_cursor, "unRead")
            val iFromUser = getColumnIndexOrThrow(_cursor, "fromUser")
            val iAddTime = getColumnIndexOrThrow(_cursor, "addTime")
            val iLastMsg = getColumnIndexOrThrow(_cursor, "lastMsg")
            while (_cursor.moveToNext()) {
                _result.add(
                    ImChatUser(
                        _cursor.getString(iUserId),
                        _cursor.getString(iFromUserId),
                        _cursor.getInt(iUnRead),
                        userFromJson(text(_cursor, iFromUser)),
                        _cursor.getLong(iAddTime),
                        text(_cursor, iLastMsg)
                    )
                )
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Unlike loadUsers, each column index is looked up again for every row.
     */
    private fun readContent(c: Cursor): ImChatContent = ImChatContent().apply {
        id = c.getLong(getColumnIndexOrThrow(c, "id"))
        fromIdx = text(c, getColumnIndexOrThrow(c, "fromIdx"))
        fromType = c.getInt(getColumnIndexOrThrow(c, "fromType"))
        toIdx = text(c, getColumnIndexOrThrow(c, "toIdx"))
        msgType = c.getInt(getColumnIndexOrThrow(c, "msgType"))
        msg = text(c, getColumnIndexOrThrow(c, "msg"))
        duration = c.getLong(getColumnIndexOrThrow(c, "duration"))
        createTime = c.getLong(getColumnIndexOrThrow(c, "createTime"))
        propId = c.getInt(getColumnIndexOrThrow(c, "propId"))
        propNum = c.getInt(getColumnIndexOrThrow(c, "propNum"))
        propIv = text(c, getColumnIndexOrThrow(c, "propIv"))
        propName = text(c, getColumnIndexOrThrow(c, "propName"))
        toUser = userFromJson(text(c, getColumnIndexOrThrow(c, "toUser")))
        fromUser = userFromJson(text(c, getColumnIndexOrThrow(c, "fromUser")))
        sendStatus = c.getInt(getColumnIndexOrThrow(c, "sendStatus"))
        failReason = text(c, getColumnIndexOrThrow(c, "failReason"))
        isRead = c.getInt(getColumnIndexOrThrow(c, "isRead"))
        uploadFile = text(c, getColumnIndexOrThrow(c, "uploadFile"))
    }

    /**
     * Binds every argument as text in order and returns the first column of the first row, or 0
     * for no row or a NULL.
     */
    private fun queryInt(sql: String, vararg args: String?): Int {
        val _statement = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { i, a -> bindText(_statement, i + 1, a) }
        __db.assertNotSuspendingTransaction()
        val _cursor = query(__db, _statement, false, null)
        try {
            return if (_cursor.moveToFirst() && !_cursor.isNull(0)) _cursor.getInt(0) else 0
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Binds before the transaction opens and releases the statement in the outer finally even when
     * the update throws; returns the number of rows changed.
     */
    private fun execute(statement: SharedSQLiteStatement, bind: (SupportSQLiteStatement) -> Unit): Int {
        __db.assertNotSuspendingTransaction()
        val _stmt = statement.acquire()
        bind(_stmt)
        try {
            __db.beginTransaction()
            try {
                val _result = _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
                return _result
            } finally {
                __db.endTransaction()
            }
        } finally {
            statement.release(_stmt)
        }
    }

    /**
     * Takes SupportSQLiteProgram so both query objects and shared statements can use it.
     */
    private fun bindText(statement: androidx.sqlite.db.SupportSQLiteProgram, index: Int, value: String?) {
        if (value == null) statement.bindNull(index) else statement.bindString(index, value)
    }

    private fun text(c: Cursor, index: Int): String? = if (c.isNull(index)) null else c.getString(index)

    private fun userToJson(user: SoloUser?): String? = user?.let { gson.toJson(it) }

    /**
     * Malformed JSON makes Gson throw, which ends the read of the whole list or message.
     */
    private fun userFromJson(json: String?): SoloUser? = json?.let { gson.fromJson(it, SoloUser::class.java) }

    companion object {
        /**
         * Empty, since SoloUser is converted here with Gson rather than by a Room type converter.
         */
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
