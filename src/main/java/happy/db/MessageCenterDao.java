/*
 * Stores a signed-in user's message conversations in SQLite. The message_center table holds one
 * summary row per (from_id, user_id) pair, with the latest content and an unread value. The
 * message_center_content table holds the individual messages. The query and update methods each
 * wrap their work in openDatabase() and release(), which share a static counter so the writable
 * database opens on first use and closes when the last caller releases it. DatabaseHelper creates
 * both tables and, on a schema change, drops a fixed list of other tables and keeps these two.
 */
package happy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import happy.entity.MessageCenterContent;
import happy.entity.MessageCenterType;
import happy.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageCenterDao {

    /**
     * Created lazily by getInstance; the Context from the first call is the one the helper keeps.
     */
    private static MessageCenterDao instance;
    private SQLiteDatabase database;
    private DatabaseHelper helper;
    /**
     * Number of openDatabase calls not yet matched by release. The database is opened on the
     * 0-to-1 step and closed on the return to 0, so every open must be paired with exactly one
     * release.
     */
    private static AtomicInteger openCount = new AtomicInteger();
    /**
     * Each query call replaces these lists with new ones, so they hold only the result of the most
     * recent call.
     */
    private List<MessageCenterType> messageTypes = null;
    private List<MessageCenterContent> messageContents = null;


    public MessageCenterDao(Context context) {
        // The file name and schema version 4 are handed to SQLiteOpenHelper. It calls onCreate for
        // a new file and onUpgrade when a stored version differs.
        helper = new DatabaseHelper(context, "CrystalLive.db", null, 4);
    }

    public static synchronized MessageCenterDao getInstance(Context context) {
        if (instance == null) {
            instance = new MessageCenterDao(context);
        }
        return instance;
    }

    /**
     * Example with two overlapping callers: the count goes 1, 2, then 1 on the first release (the
     * database stays open) and 0 on the second, which closes it.
     */
    public synchronized void release() {
        if (openCount.decrementAndGet() == 0) {
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }

    /**
     * Removes both the conversation summaries and every stored message of the user. Each delete
     * uses bound arguments, so the int is passed as text.
     */
    public void deleteUserMessages(int userId) {
        openDatabase();
        String[] where = new String[]{String.valueOf(userId)};
        String clause = "user_id=?";
        database.delete("message_center", clause, where);
        database.delete("message_center_content", clause, where);
        release();
    }


    /**
     * One message is matched by sender, user and time. insertContent stores the receive time in
     * both msg_id and time, so the same value picks out the row it created.
     */
    public void deleteContent(int fromId, int userId, long readtime) {
        openDatabase();
        String[] where = new String[]{String.valueOf(fromId), String.valueOf(userId), String.valueOf(readtime)};
        String clause = "from_id=? and user_id=? and time=?";
        database.delete("message_center_content", clause, where);
        release();
    }


    /**
     * Removing a conversation also removes its messages, so the list of conversations and the
     * stored contents stay in step.
     */
    public void deleteConversation(int fromId, int userId) {
        openDatabase();
        String[] where = new String[]{String.valueOf(fromId), String.valueOf(userId)};
        String clause = "from_id=? and user_id=?";
        database.delete("message_center", clause, where);
        database.delete("message_center_content", clause, where);
        release();
    }

    /**
     * Because of UNIQUE(from_id, user_id) ON CONFLICT replace, a new message from the same sender
     * to the same user overwrites the earlier summary row. The table therefore keeps one row per
     * sender. Returns the new row id.
     */
    public long insertMessage(int fromId, String fromName, String fromHead, String fromIdentification, int userId, String content, long recvtime, int unread) {
        openDatabase();
        ContentValues table = new ContentValues();
        table.put("from_id", fromId);
        table.put("from_name", fromName);
        table.put("from_head", fromHead);
        table.put("from_identification", fromIdentification);
        table.put("content", content);
        table.put("time", recvtime);
        table.put("unread", unread);
        table.put("user_id", userId);
        long record;
        // replaceOrThrow throws SQLException on failure. The finally still calls release so the
        // counter does not stay raised and leave the database open.
        try {
            record = database.replaceOrThrow("message_center", null, table);
        } finally {
            release();
        }
        return record;
    }


    public long insertContent(int fromId, String fromName, String fromHead, int userId, String content, long recvtime) {
        openDatabase();
        ContentValues table = new ContentValues();
        // msg_id is the receive time, so two messages from one sender to one user with equal times
        // share the key (msg_id, from_id, user_id), and the second replaces the first.
        table.put("msg_id", recvtime);
        table.put("from_id", fromId);
        table.put("from_name", fromName);
        table.put("from_head", fromHead);
        table.put("content", content);
        table.put("time", recvtime);
        table.put("user_id", userId);
        long record;
        try {
            record = database.replaceOrThrow("message_center_content", null, table);
        } finally {
            release();
        }
        return record;
    }

    /**
     * Synchronized together with release so the counter step and the open or close happen as one
     * unit. Returns this so calls can be chained.
     */
    public synchronized MessageCenterDao openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return this;
    }


    /**
     * Rows come back newest first. time is stored as a long in milliseconds and turned into a
     * Date. An empty table gives an empty list, never null.
     */
    public List<MessageCenterType> getMessageTypes(int userId) {
        openDatabase();
        messageTypes = new ArrayList<MessageCenterType>();
        String sql = " select * from message_center where user_id = " + userId + " order by time desc ; ";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            MessageCenterType messageType = new MessageCenterType();
            messageType.setUser_id(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
            messageType.setFrom_id(cursor.getInt(cursor.getColumnIndexOrThrow("from_id")));
            messageType.setFrom_name(cursor.getString(cursor.getColumnIndexOrThrow("from_name")));
            messageType.setFrom_head(cursor.getString(cursor.getColumnIndexOrThrow("from_head")));
            messageType.setFrom_identification(cursor.getString(cursor.getColumnIndexOrThrow("from_identification")));
            messageType.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
            messageType.setUnread(cursor.getInt(cursor.getColumnIndexOrThrow("unread")));
            messageType.setRecvtime(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("time"))));
            messageTypes.add(messageType);
        }
        // The cursor is closed before release(), which may close the database when the count
        // reaches zero.
        cursor.close();
        release();
        return messageTypes;
    }


    /**
     * Messages are returned oldest first, in reading order. The ids are written as quoted
     * literals, and SQLite still matches them against the integer columns because the column's
     * integer affinity is applied to the literal.
     */
    public List<MessageCenterContent> getMessageContents(int fromId, int userId) {
        openDatabase();
        messageContents = new ArrayList<MessageCenterContent>();
        String sql = " select * from message_center_content where (from_id = '" + fromId + "' and user_id = '" + userId + "')  order by time asc";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            MessageCenterContent messageContent = new MessageCenterContent();
            messageContent.setUser_id(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
            messageContent.setFrom_id(cursor.getInt(cursor.getColumnIndexOrThrow("from_id")));
            messageContent.setFrom_name(cursor.getString(cursor.getColumnIndexOrThrow("from_name")));
            messageContent.setFrom_head(cursor.getString(cursor.getColumnIndexOrThrow("from_head")));
            messageContent.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
            messageContent.setRecvtime(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("time"))));
            messageContents.add(messageContent);
        }
        cursor.close();
        release();
        return messageContents;
    }

    /**
     * Returns null when there is no summary row. The unique (from_id, user_id) key allows at most
     * one row, so the loop fills the object at most once.
     */
    public MessageCenterType getMessageType(int fromId, int userId) {
        openDatabase();
        String sql = " select * from message_center where (from_id = '" + fromId + "' and user_id = '" + userId + "'); ";
        MessageCenterType messageType = null;
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            messageType = new MessageCenterType();
            messageType.setUser_id(cursor.getInt(cursor.getColumnIndexOrThrow("user_id")));
            messageType.setFrom_id(cursor.getInt(cursor.getColumnIndexOrThrow("from_id")));
            messageType.setFrom_name(cursor.getString(cursor.getColumnIndexOrThrow("from_name")));
            messageType.setFrom_head(cursor.getString(cursor.getColumnIndexOrThrow("from_head")));
            messageType.setFrom_identification(cursor.getString(cursor.getColumnIndexOrThrow("from_identification")));
            messageType.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
            messageType.setUnread(cursor.getInt(cursor.getColumnIndexOrThrow("unread")));
            messageType.setRecvtime(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("time"))));
        }
        cursor.close();
        release();
        return messageType;
    }


    /**
     * Sets the same unread value on every summary row of the user, for example 0 to mark all
     * conversations read. The content table has no unread column.
     */
    public void setUnreadByUser(int userId, int unRead) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("unread", unRead);
        String[] where = new String[]{String.valueOf(userId)};
        String clause = "user_id=?";
        database.update("message_center", values, clause, where);
        release();
    }


    /**
     * Changes only the summary row of one sender for this user.
     */
    public void setUnreadByFrom(int fromId, int userId, int unRead) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put("unread", unRead);
        String[] where = new String[]{String.valueOf(fromId), String.valueOf(userId)};
        String clause = "from_id=? and user_id=?";
        database.update("message_center", values, clause, where);
        release();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // ON CONFLICT replace on the unique key makes even a plain insert overwrite the
            // existing row instead of failing.
            db.execSQL(" CREATE TABLE IF NOT EXISTS message_center (from_id integer,  from_name text not null,  from_head text not null,  from_identification text not null,  user_id integer not null, content text not null, time integer not null, unread integer not null, UNIQUE (from_id, user_id) ON CONFLICT replace); ");
            // Unlike message_center, from_name and from_head may be null here.
            db.execSQL(" CREATE TABLE IF NOT EXISTS message_center_content (msg_id integer  not null,  from_id integer not null,  from_name text,  from_head text,  user_id integer not null,  content text not null, time integer not null,   UNIQUE (msg_id, from_id,user_id) ON CONFLICT replace); ");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.info("king", "onUpgrade  {oldVersion:" + oldVersion + ",newVersion:" + newVersion + "}");
            // Only the 30-to-31 change keeps data, by adding two columns to the login table. Any
            // other version change takes the else branch.
            if (oldVersion == 30 && newVersion == 31) {
                db.execSQL("ALTER TABLE login ADD isguest integer default 0;");
                db.execSQL("ALTER TABLE login ADD add_time integer default 0;");
            } else {
                // message_center and message_center_content are not in the drop list. Their rows
                // survive an upgrade, and CREATE TABLE IF NOT EXISTS leaves their existing schema
                // as it is.
                db.execSQL("DROP TABLE IF EXISTS message");
                db.execSQL("DROP TABLE IF EXISTS room_class");
                db.execSQL("DROP TABLE IF EXISTS room");
                db.execSQL("DROP TABLE IF EXISTS bicker");
                db.execSQL("DROP TABLE IF EXISTS user");
                db.execSQL("DROP TABLE IF EXISTS login");
                db.execSQL("DROP TABLE IF EXISTS search_key_word");
                db.execSQL("DROP TABLE IF EXISTS set_attribute");
                db.execSQL("DROP TABLE IF EXISTS bicker_ad");
                db.execSQL("DROP TABLE IF EXISTS favorite");
                db.execSQL("DROP TABLE IF EXISTS offline_message");
                db.execSQL("DROP TABLE IF EXISTS bicker_history_ad");
                db.execSQL("DROP TABLE IF EXISTS bicker_voice_history");
                db.execSQL(" CREATE TABLE IF NOT EXISTS message_center (from_id integer,  from_name text not null,  from_head text not null,  from_identification text not null,  user_id integer not null, content text not null, time integer not null, unread integer not null, UNIQUE (from_id, user_id) ON CONFLICT replace); ");
                db.execSQL(" CREATE TABLE IF NOT EXISTS message_center_content (msg_id integer  not null,  from_id integer not null,  from_name text,  from_head text,  user_id integer not null,  content text not null, time integer not null,   UNIQUE (msg_id, from_id,user_id) ON CONFLICT replace); ");
                // onCreate runs the same two IF NOT EXISTS statements, so tables already present
                // are left unchanged.
                onCreate(db);
            }
        }
    }


}
