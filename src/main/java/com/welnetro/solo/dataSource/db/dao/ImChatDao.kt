/*
 * Room queries over two tables: im_content holds messages between a pair of ids, and im_user holds
 * conversation rows keyed by userId and fromUserId with an unRead count. Message reads and deletes
 * match the pair in both directions, so one call covers both sides of a conversation. observeUsers
 * returns a Flow that Room emits again whenever im_user changes.
 */
package com.welnetro.solo.dataSource.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.welnetro.solo.dataSource.db.entity.ImChatContent

import com.welnetro.solo.dataSource.db.entity.ImChatUser

import kotlinx.coroutines.flow.Flow

@Dao
interface ImChatDao {

    /**
     * Pages backward: pass the createTime of the oldest message already loaded as lastTime to get
     * the next 10 older ones, newest first; the parentheses make the time filter apply to both
     * directions.
     */
    @Query("select * from im_content where (fromIdx=:fromIdx and toIdx=:toIdx or fromIdx=:toIdx and toIdx=:fromIdx)  and createTime<:lastTime order by createTime desc limit 10")
    fun loadChatMessages(fromIdx: String?, toIdx: String?, lastTime: Long): MutableList<ImChatContent>

    /**
     * Only rows from fromIdx still at sendStatus 1 and created before limitCreateTime are set to
     * 2; rows at any other status are left alone.
     */
    @Query("update  im_content set sendStatus=2  where fromIdx=:fromIdx  and sendStatus=1 and createTime<:limitCreateTime")
    fun markStaleSending(fromIdx: String?, limitCreateTime: Long)

    @Query("select sum(unRead) from im_user where unRead!=0 and userId=:userId")
    fun getTotalUnread(userId: String?): Int

    /**
     * AND binds tighter than OR, so this removes both directions of the pair even without
     * parentheses.
     */
    @Query("delete  from im_content  where fromIdx=:fromIdx and toIdx=:toIdx or   fromIdx=:toIdx and toIdx=:fromIdx ")
    fun deleteChatMessages(fromIdx: String?, toIdx: String?)

    /**
     * 把 im_user 中 fromUserId 会话的未读数清 0。
     */
    @Query("UPDATE im_user SET unRead = 0  WHERE fromUserId =:fromId  and   userId=:userId;")
    fun clearUnreadFrom(fromId: String?, userId: String?)

    /**
     * Returns how many rows were updated.
     */
    @Query("update im_user set unRead=0 where  userId=:userId")
    fun clearAllUnread(userId: String?): Int

    /**
     * REPLACE overwrites any row with the same primary key; the returned Long is the inserted row
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessage(imChatContent: ImChatContent): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(user: ImChatUser)

    @Query("select unRead from im_user where userId=:userId  and fromUserId=:fromIdx limit 1")
    fun getUnreadCount(fromIdx: String?, userId: String?): Int

    @Delete
    fun deleteUser(user: ImChatUser)

    @Query("select * from im_user where userId=:userId  order by addTime desc")
    fun observeUsers(userId: String?): Flow<MutableList<ImChatUser>?>

}
