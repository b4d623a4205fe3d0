/*
 * Creates and migrates the SQLite file "Crystal.db" at schema version 4, which holds four chat and
 * message tables. onCreate builds the current schema directly for a fresh install. onUpgrade
 * brings older files forward through a switch whose cases fall through, so every step from the
 * stored version up to the current one runs in order. The tables it builds on upgrade are meant to
 * match those made by onCreate.
 */
package happy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class  DatabaseHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * the stored one is lower. Any schema change needs a bump here, a matching onCreate change and
     * a new upgrade case.
     */
    private static final int version = 4;

    public DatabaseHelper(Context ctx) {
        super(ctx, "Crystal.db", null, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // One row per (from_id, user_id) pair: inserting a pair that already exists replaces the
        // old row rather than failing.
        db.execSQL(" CREATE TABLE IF NOT EXISTS chat_list (from_id integer ," +
                "  from_name text not null, " +
                " from_head text not null, " +
                " from_sex integer not null, " +
                " user_id integer not null," +
                " content text not null," +
                " time integer not null," +
                " unread integer not null," +
                " chat_type integer default 0," +
                " fLevel_json text , UNIQUE (from_id,user_id) ON CONFLICT replace); ");

        // No unique constraint, so every inserted message is kept, duplicates included.
        db.execSQL(" CREATE TABLE IF NOT EXISTS chat_content (from_id integer not null, " +
                " from_name text, " +
                " from_head text, " +
                " from_sex integer, " +
                " from_level integer," +
                " to_id integer not null, " +
                " to_name text, " +
                " to_head text, " +
                " to_sex integer, " +
                " to_level integer," +
                " content text not null," +
                " is_read integer," +
                " tab_time integer," +
                " time integer not null ); ");

        // Unique on (msg_id, from_id, user_id), with conflicting inserts replacing the existing
        // row.
        db.execSQL(" CREATE TABLE IF NOT EXISTS message_center_content (msg_id integer  not null, " +
                " from_id integer not null, " +
                " from_name text, " +
                " from_head text, " +
                " user_id integer not null, " +
                " content text not null," +
                " time integer not null,  " +
                " UNIQUE (msg_id, from_id,user_id) ON CONFLICT replace); ");

        // msg_id is the rowid alias, so SQLite assigns the next value when an insert leaves it
        // out.
        db.execSQL(" CREATE TABLE IF NOT EXISTS message_interaction (msg_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " from_id integer not null, " +
                " from_name text, " +
                " from_head text, " +
                " to_id int not null, " +
                " content text," +
                " time integer not null,  " +
                " type integer not null,  " +
                " zbidx integer,  " +
                " can_click integer not null,  " +
                " UNIQUE (msg_id,from_id,to_id) ON CONFLICT replace); ");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // There are no break statements, so cases fall through. For example, oldVersion 1 runs the
        // steps for 1, 2 and 3, while oldVersion 3 runs only the last step.
        switch (oldVersion) {

            case 1:
                db.execSQL(" CREATE TABLE IF NOT EXISTS message_center_content (msg_id integer  not null, " +
                        " from_id integer not null, " +
                        " from_name text, " +
                        " from_head text, " +
                        " user_id integer not null, " +
                        " content text not null," +
                        " time integer not null,  " +
                        " UNIQUE (msg_id, from_id,user_id) ON CONFLICT replace); ");

                // Existing rows take the default, so every old chat gets chat_type 0.
                db.execSQL("ALTER TABLE chat_list ADD chat_type integer default 0;");
            case 2:
                // Existing rows from sender 100 are marked as chat_type 1 before the table is
                // rebuilt.
                db.execSQL(" UPDATE  chat_list SET chat_type=1 WHERE  from_id=100;");

                db.execSQL("ALTER TABLE chat_list ADD fLevel_json text ;");

                //修改主键=========================================================================
                db.execSQL(" CREATE TABLE temp_chat_list AS SELECT from_id, from_name,from_head,from_sex,user_id,content,time,unread,chat_type ,fLevel_json FROM chat_list;");
                // CREATE TABLE ... AS copies the columns and rows but no constraints. Dropping the
                // original and renaming the copy therefore leaves chat_list without its unique
                // rule until the index below restores it.
                db.execSQL(" DROP TABLE  chat_list;");
                db.execSQL("ALTER TABLE temp_chat_list RENAME TO chat_list;");
                // Uniqueness is now enforced by an index rather than an ON CONFLICT replace
                // clause, so a duplicate (from_id, user_id) insert aborts by default unless the
                // insert itself asks for replace.
                db.execSQL("CREATE UNIQUE INDEX _id ON  chat_list (from_id,user_id);");
                //修改主键结束=====================================================================
            case 3:
                // Any version 3 interaction rows are lost, because the table is dropped and
                // recreated with the same definition that onCreate uses.
                db.execSQL("DROP TABLE IF EXISTS message_interaction;");

                db.execSQL(" CREATE TABLE IF NOT EXISTS message_interaction (msg_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        " from_id integer not null, " +
                        " from_name text, " +
                        " from_head text, " +
                        " to_id int not null, " +
                        " content text," +
                        " time integer not null,  " +
                        " type integer not null,  " +
                        " zbidx integer,  " +
                        " can_click integer not null,  " +
                        " UNIQUE (msg_id,from_id,to_id) ON CONFLICT replace); ");

        }
    }

}
