/*
 * Room database of the 1v1 chat, with users and messages in solo_im.db, opened once per process
 * through getInstance.
 */
package com.welnetro.solo.dataSource.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.welnetro.solo.dataSource.db.dao.ImChatDao
import com.welnetro.solo.dataSource.db.entity.ImChatContent
import com.welnetro.solo.dataSource.db.entity.ImChatUser

/**
 * Room checks the stored schema against version 1, so a change to either entity needs a version
 * bump and a migration.
 */
@Database(entities = [ImChatUser::class, ImChatContent::class], version = 1, exportSchema = false)
abstract class AppDataBase : RoomDatabase() {

    abstract fun getChatDao(): ImChatDao

    companion object {
        @Volatile
        private var instance: AppDataBase? = null

        /**
         * applicationContext keeps the singleton from holding an activity.
         */
        @JvmStatic
        fun getInstance(context: Context): AppDataBase =
            instance ?: synchronized(this) {
                // MainActivity reads the unread count on the main thread.
                instance ?: Room.databaseBuilder(context.applicationContext, AppDataBase::class.java, "solo_im.db")
                    .allowMainThreadQueries()
                    .build().also { instance = it }
            }
    }
}
