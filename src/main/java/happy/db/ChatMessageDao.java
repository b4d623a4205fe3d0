/*
 * Keeps private-message conversations, their messages and interaction notices in SQLite through
 * one DatabaseHelper. getInstance builds a single instance lazily, and every public instance
 * method is synchronized on it, so calls from different threads run one at a time and a lookup
 * followed by a write cannot interleave with another call. All conversation reads go through
 * queryChatUsers, which sorts by time descending and maps each chat_list row to a ChatUser. Every
 * cursor is closed in a finally block, so an exception while mapping still releases it.
 */
package happy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import happy.entity.ChatUser;
import happy.entity.ImInteraction;
import happy.entity.MessageCenterContent;
import happy.entity.MessageInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The private-message store over DatabaseHelper's tables: the conversation list (chat_list, one
 * row per sender and own user), the messages of a conversation (message_center_content) and the
 * interaction notices (message_interaction). Values always go in as parameters.
 */
public class ChatMessageDao {

    /** Interaction notices per page of getInteractions. */
    public static final int PAGE_SIZE = 20;
    /** Fixed conversations the message list adds itself: interactions and the assistant. */
    private static final int INTERACTION_ID = -2;
    private static final int ASSISTANT_ID = 100;

    /**
     * Created on the first getInstance call and kept for the life of the process; it holds the
     * application context, not the caller's Activity.
     */
    private static ChatMessageDao instance;
    /**
     * db() asks this helper for the writable database on every call instead of keeping the handle
     * in a field.
     */
    private final DatabaseHelper helper;

    private ChatMessageDao(Context context) {
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    /**
     * Synchronized on the class so two threads that both see null cannot build two helpers; the
     * context passed on later calls is ignored.
     */
    public static synchronized ChatMessageDao getInstance(Context context) {
        if (instance == null) {
            instance = new ChatMessageDao(context);
        }
        return instance;
    }

    /**
     * Reads use the writable database as well, so there is only one kind of handle.
     */
    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /**
     * Inserts or replaces the conversation row of (fromUserId, userId).
     */
    public synchronized long saveChatUser(ChatUser user) {
        ContentValues values = new ContentValues();
        values.put("from_id", user.fromUserId);
        values.put("from_name", user.getFromname());
        values.put("from_head", user.getFromhead());
        values.put("from_sex", user.fromSex);
        values.put("user_id", user.userId);
        // A null recent content is stored as an empty string and a null chatTime as the current
        // time, so ordering by time always has a value to compare.
        values.put("content", user.recentContent == null ? "" : user.recentContent);
        values.put("time", user.chatTime == null ? System.currentTimeMillis() : user.chatTime.getTime());
        values.put("unread", user.unreadCount);
        values.put("chat_type", user.chatType);
        values.put("fLevel_json", user.fLevel_json);
        // CONFLICT_REPLACE deletes any row that clashes with a table constraint and inserts this
        // one; the call returns the new row id, or -1 when the insert fails.
        return db().insertWithOnConflict("chat_list", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized ChatUser getChatUser(int fromId, int userId) {
        List<ChatUser> users = queryChatUsers("from_id=? and user_id=?",
                new String[]{String.valueOf(fromId), String.valueOf(userId)}, null);
        // When several rows match, the first one is returned, and queryChatUsers sorts by time
        // descending, so that is the newest.
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * The newest conversation row of this sender, whatever the own user.
     */
    public synchronized ChatUser getChatUserByFromId(int fromId) {
        // Limit "1" makes SQLite return only the newest matching row, whichever own user it
        // belongs to.
        List<ChatUser> users = queryChatUsers("from_id=?", new String[]{String.valueOf(fromId)}, "1");
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * The stored conversations of this type, newest first, without the fixed interaction and
     * assistant rows.
     */
    public synchronized List<ChatUser> getChatUsers(int chatType) {
        // Example: getChatUsers(1) returns the rows with chat_type 1 except those whose from_id is
        // -2 or 100.
        return queryChatUsers("chat_type=? and from_id<>? and from_id<>?",
                new String[]{String.valueOf(chatType), String.valueOf(INTERACTION_ID), String.valueOf(ASSISTANT_ID)}, null);
    }

    public synchronized void deleteChatByUserId(int fromId) {
        // Both deletes filter only on from_id, so the conversation rows and messages of this
        // sender go for every own user. The two deletes are not wrapped in a transaction.
        db().delete("chat_list", "from_id=?", new String[]{String.valueOf(fromId)});
        db().delete("message_center_content", "from_id=?", new String[]{String.valueOf(fromId)});
    }

    /**
     * Only the counters change; the conversation rows and their messages stay.
     */
    public synchronized void clearUnreadByFromId(int fromId) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        db().update("chat_list", values, "from_id=?", new String[]{String.valueOf(fromId)});
    }

    public synchronized void clearAllUnread() {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        // A null where clause updates every row of chat_list, across all own users and chat types.
        db().update("chat_list", values, null, null);
    }

    /**
     * Sum of the unread counts of this user's conversations of this type.
     */
    public synchronized int getUnreadCount(int userId, int chatType) {
        Cursor cursor = db().rawQuery("select sum(unread) from chat_list where user_id=? and chat_type=?",
                new String[]{String.valueOf(userId), String.valueOf(chatType)});
        try {
            // SUM over no matching rows gives one row holding NULL, and Android's cursor reads
            // NULL as 0 through getInt, so a user with no conversations gets 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The row id of the stored message (msgId, fromId, userId), or -1 when it is not stored.
     */
    public synchronized long getMessageId(int msgId, int fromId, int userId) {
        // rowid is SQLite's built-in row key; -1 is the "not stored" result the save method checks
        // for.
        Cursor cursor = db().rawQuery("select rowid from message_center_content where msg_id=? and from_id=? and user_id=?",
                new String[]{String.valueOf(msgId), String.valueOf(fromId), String.valueOf(userId)});
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores a received message for the logged-in user. A message already stored keeps its row
     * and row id, so the returned id equals getMessageId for a repeat.
     */
    public synchronized Long saveMessageCenterContent(MessageInfo info) {
        // The own user id comes from UserPrefs, not from the MessageInfo, so the row is filed
        // under whoever is logged in when the save runs.
        int userId = happy.util.prefs.UserPrefs.getIndexInt();
        ContentValues values = new ContentValues();
        values.put("from_name", info.nickname);
        values.put("from_head", info.photo);
        values.put("content", info.contentJson == null ? "" : info.contentJson);
        values.put("time", info.timestamp);
        // The lookup and the write below run inside this synchronized method, so two saves of the
        // same message through this DAO cannot both see -1 and insert twice.
        long id = getMessageId(info.msgid, info.idx, userId);
        if (id != -1) {
            // On a repeat only name, head, content and time are rewritten; msg_id, from_id and
            // user_id stay as first stored.
            db().update("message_center_content", values, "rowid=?", new String[]{String.valueOf(id)});
            return id;
        }
        // The key columns are added only on this path, so they are written once, when the row is
        // created.
        values.put("msg_id", info.msgid);
        values.put("from_id", info.idx);
        values.put("user_id", userId);
        return db().insert("message_center_content", null, values);
    }

    /**
     * The messages of a conversation, oldest first.
     */
    public synchronized List<MessageCenterContent> getMessageCenterContents(int fromId, int userId) {
        List<MessageCenterContent> list = new ArrayList<>();
        Cursor cursor = db().query("message_center_content", null, "from_id=? and user_id=?",
                new String[]{String.valueOf(fromId), String.valueOf(userId)}, null, null, "time asc");
        try {
            while (cursor.moveToNext()) {
                MessageCenterContent content = new MessageCenterContent();
                content.setFrom_id(cursor.getInt(cursor.getColumnIndexOrThrow("from_id")));
                content.setFrom_name(cursor.getString(cursor.getColumnIndexOrThrow("from_name")));
                content.setFrom_head(cursor.getString(cursor.getColumnIndexOrThrow("from_head")));
                content.setUser_id(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
                content.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
                content.setRecvtime(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("time"))));
                list.add(content);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Stores an interaction notice; returns its row id.
     */
    public synchronized Long saveInteraction(ImInteraction item) {
        ContentValues values = new ContentValues();
        // A msgid of zero or less leaves msg_id out of the insert, so the column takes whatever
        // default the table defines.
        if (item.msgid > 0) values.put("msg_id", item.msgid);
        values.put("from_id", item.fromIdx);
        values.put("from_name", item.fromNickname);
        values.put("from_head", item.fromPhoto);
        values.put("to_id", item.toIdx);
        values.put("content", item.content);
        values.put("time", item.time);
        values.put("type", item.type);
        values.put("zbidx", item.zbidx);
        values.put("can_click", item.can_click);
        return db().insertWithOnConflict("message_interaction", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * One page (0-based) of interaction notices, newest first.
     */
    public synchronized List<ImInteraction> getInteractions(int page) {
        List<ImInteraction> list = new ArrayList<>();
        Cursor cursor = db().rawQuery("select * from message_interaction order by time desc limit ? offset ?",
                new String[]{String.valueOf(PAGE_SIZE), String.valueOf(page * PAGE_SIZE)});
        try {
            while (cursor.moveToNext()) {
                ImInteraction item = new ImInteraction();
                // A NULL msg_id, stored when msgid was not positive, comes back as 0.
                item.msgid = cursor.getInt(cursor.getColumnIndexOrThrow("msg_id"));
                item.fromIdx = cursor.getInt(cursor.getColumnIndexOrThrow("from_id"));
                item.fromNickname = cursor.getString(cursor.getColumnIndexOrThrow("from_name"));
                item.fromPhoto = cursor.getString(cursor.getColumnIndexOrThrow("from_head"));
                item.toIdx = cursor.getInt(cursor.getColumnIndexOrThrow("to_id"));
                item.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                item.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                item.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                item.zbidx = cursor.getInt(cursor.getColumnIndexOrThrow("zbidx"));
                item.can_click = cursor.getInt(cursor.getColumnIndexOrThrow("can_click"));
                list.add(item);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Shared by all conversation reads; a null limit means no LIMIT clause, and rows always come
     * newest first.
     */
    private List<ChatUser> queryChatUsers(String selection, String[] args, String limit) {
        List<ChatUser> list = new ArrayList<>();
        Cursor cursor = db().query("chat_list", null, selection, args, null, null, "time desc", limit);
        try {
            while (cursor.moveToNext()) {
                ChatUser user = new ChatUser();
                user.fromUserId = cursor.getInt(cursor.getColumnIndexOrThrow("from_id"));
                user.fromname = cursor.getString(cursor.getColumnIndexOrThrow("from_name"));
                user.fromhead = cursor.getString(cursor.getColumnIndexOrThrow("from_head"));
                user.fromSex = cursor.getInt(cursor.getColumnIndexOrThrow("from_sex"));
                user.userId = cursor.getInt(cursor.getColumnIndexOrThrow("user_id"));
                user.recentContent = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                // The stored millisecond time is turned back into a Date, the reverse of
                // saveChatUser.
                user.chatTime = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                user.unreadCount = cursor.getInt(cursor.getColumnIndexOrThrow("unread"));
                user.chatType = cursor.getInt(cursor.getColumnIndexOrThrow("chat_type"));
                user.fLevel_json = cursor.getString(cursor.getColumnIndexOrThrow("fLevel_json"));
                list.add(user);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
