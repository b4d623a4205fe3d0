/*
 * Implements the Room database for two chat tables, im_user and im_content. It builds the SQLite
 * open helper, whose delegate creates, drops and validates both tables, registers them with the
 * invalidation tracker, and lazily hands out one ImChatDaoImpl bound to this database. Room calls
 * createOpenHelper when the database is built, and onOpen then stores the open connection and
 * starts invalidation tracking. Change notifications therefore only work after the first open.
 * Both clearAllTables and the DAO work through this helper, so the DAO shares this instance's
 * transactions.
 */
package com.welnetro.solo.dataSource.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.welnetro.solo.dataSource.db.dao.ImChatDao;
import com.welnetro.solo.dataSource.db.dao.ImChatDaoImpl;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class AppDataBase_Impl extends AppDataBase {
	/**
	 * Volatile, so the unsynchronized null check in getChatDao sees an instance that another
	 * thread has fully published.
	 */
	private volatile ImChatDao chatDao;

	@Override
	public void clearAllTables() {
		// Deleting rows blocks on disk I/O, so the base class rejects a main-thread call before
		// anything is touched.
		super.assertNotMainThread();
		final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
		try {
			// Both deletes run in one transaction, so observers never see im_user emptied while
			// im_content still has rows. If either delete throws, setTransactionSuccessful is
			// skipped and both roll back.
			super.beginTransaction();
			db.execSQL("DELETE FROM `im_user`");
			db.execSQL("DELETE FROM `im_content`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
			// Runs whether or not the deletes succeeded. A full WAL checkpoint copies the log back
			// into the main file, so the following VACUUM can reclaim the freed pages.
			db.query("PRAGMA wal_checkpoint(FULL)").close();
			// VACUUM cannot run inside a transaction. If the caller had opened an outer
			// transaction, endTransaction only closed the nested level, and the compaction is
			// skipped.
			if (!db.inTransaction()) {
				db.execSQL("VACUUM");
			}
		}
	}

	@NonNull
	@Override
	protected InvalidationTracker createInvalidationTracker() {
		// There are no FTS shadow tables or views, so both maps are empty and only the two real
		// tables are tracked.
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "im_user", "im_content");
	}

	@NonNull
	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
		// The delegate's argument 1 is the schema version. The hash strings after the delegate are
		// compared with the one stored in room_master_table to decide whether the on-disk schema
		// matches.
		final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
			@Override
			public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS `im_user` (`userId` TEXT NOT NULL, `fromUserId` TEXT NOT NULL, `unRead` INTEGER NOT NULL, `fromUser` TEXT, `addTime` INTEGER NOT NULL, `lastMsg` TEXT, PRIMARY KEY(`userId`, `fromUserId`))");
				db.execSQL("CREATE TABLE IF NOT EXISTS `im_content` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fromIdx` TEXT, `fromType` INTEGER NOT NULL, `toIdx` TEXT, `msgType` INTEGER NOT NULL, `msg` TEXT, `duration` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `propId` INTEGER NOT NULL, `propNum` INTEGER NOT NULL, `propIv` TEXT, `propName` TEXT, `toUser` TEXT, `fromUser` TEXT, `sendStatus` INTEGER NOT NULL, `failReason` TEXT, `isRead` INTEGER NOT NULL, `uploadFile` TEXT)");
				db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// Stores the identity hash so later opens can check it against the one passed to
				// RoomOpenHelper. INSERT OR REPLACE keeps this a single row.
				db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '094c5533141e35280e9cad62cbbc7c9d')");
			}

			@Override
			public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
				// Used for destructive migration. Both tables are dropped, then each registered
				// callback is told in list order, before the tables are recreated through
				// createAllTables.
				db.execSQL("DROP TABLE IF EXISTS `im_user`");
				db.execSQL("DROP TABLE IF EXISTS `im_content`");
				if (AppDataBase_Impl.this.mCallbacks != null) {
					for (int _i = 0, _size = AppDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
						AppDataBase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
					}
				}
			}

			@Override
			public void onCreate(@NonNull final SupportSQLiteDatabase db) {
				if (AppDataBase_Impl.this.mCallbacks != null) {
					for (int _i = 0, _size = AppDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
						AppDataBase_Impl.this.mCallbacks.get(_i).onCreate(db);
					}
				}
			}

			@Override
			public void onOpen(@NonNull final SupportSQLiteDatabase db) {
				// The connection must be stored before invalidation tracking starts and before
				// callbacks run, because both may query through it.
				AppDataBase_Impl.this.mDatabase = db;
				AppDataBase_Impl.this.internalInitInvalidationTracker(db);
				if (AppDataBase_Impl.this.mCallbacks != null) {
					for (int _i = 0, _size = AppDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
						AppDataBase_Impl.this.mCallbacks.get(_i).onOpen(db);
					}
				}
			}

			@Override
			public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
				// Removes FTS sync triggers before a migration so they cannot interfere with the
				// schema changes.
				DBUtil.dropFtsSyncTriggers(db);
			}

			@Override
			public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
			}

			@NonNull
			@Override
			public RoomOpenHelper.ValidationResult onValidateSchema(
					@NonNull final SupportSQLiteDatabase db) {
				// Expected im_user layout. userId and fromUserId carry primary-key positions 1 and
				// 2, which match the composite key in createAllTables, and every other column has
				// position 0.
				final HashMap<String, TableInfo.Column> _columnsImUser = new HashMap<String, TableInfo.Column>(6);
				_columnsImUser.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImUser.put("fromUserId", new TableInfo.Column("fromUserId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImUser.put("unRead", new TableInfo.Column("unRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImUser.put("fromUser", new TableInfo.Column("fromUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImUser.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImUser.put("lastMsg", new TableInfo.Column("lastMsg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysImUser = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesImUser = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoImUser = new TableInfo("im_user", _columnsImUser, _foreignKeysImUser, _indicesImUser);
				final TableInfo _existingImUser = TableInfo.read(db, "im_user");
				// Any difference in columns, types, nullability, key positions, foreign keys or
				// indices fails validation. The message prints both the expected and found layouts
				// so the mismatch can be located.
				if (!_infoImUser.equals(_existingImUser)) {
					return new RoomOpenHelper.ValidationResult(false, "im_user(com.welnetro.solo.dataSource.db.entity.ImChatUser).\n"
                            + " Expected:\n" + _infoImUser + "\n"
                            + " Found:\n" + _existingImUser);
				}
				// Only id has a key position here. Changing a column's type or NOT NULL in
				// createAllTables without updating this map makes validation fail on open.
				final HashMap<String, TableInfo.Column> _columnsImContent = new HashMap<String, TableInfo.Column>(18);
				_columnsImContent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImContent.put("fromIdx", new TableInfo.Column("fromIdx", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImContent.put("fromType", new TableInfo.Column("fromType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImContent.put("toIdx", new TableInfo.Column("toIdx", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImContent.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImContent.put("msg", new TableInfo.Column("msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImContent.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImContent.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImContent.put("propId", new TableInfo.Column("propId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImContent.put("propNum", new TableInfo.Column("propNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImContent.put("propIv", new TableInfo.Column("propIv", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImContent.put("propName", new TableInfo.Column("propName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImContent.put("toUser", new TableInfo.Column("toUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImContent.put("fromUser", new TableInfo.Column("fromUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImContent.put("sendStatus", new TableInfo.Column("sendStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImContent.put("failReason", new TableInfo.Column("failReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImContent.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsImContent.put("uploadFile", new TableInfo.Column("uploadFile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysImContent = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesImContent = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoImContent = new TableInfo("im_content", _columnsImContent, _foreignKeysImContent, _indicesImContent);
				final TableInfo _existingImContent = TableInfo.read(db, "im_content");
				if (!_infoImContent.equals(_existingImContent)) {
					return new RoomOpenHelper.ValidationResult(false, "im_content(com.welnetro.solo.dataSource.db.entity.ImChatContent).\n"
                            + " Expected:\n" + _infoImContent + "\n"
                            + " Found:\n" + _existingImContent);
				}
				// Reached only when both tables match, so the open continues normally.
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "094c5533141e35280e9cad62cbbc7c9d", "fae25dc90cf1144bcf5c524fd97a657b");
		// Both the file name and the open-helper factory come from the configuration given to
		// Room. A null name gives an in-memory database.
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
		final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@NonNull
	@Override
	public List<Migration> getAutoMigrations(
			@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
		// No automatic migrations are declared, so the list is empty and any version change needs
		// a manual migration or a destructive fallback.
		return Arrays.asList();
	}

	@NonNull
	@Override
	public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
		final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
		return _autoMigrationSpecsSet;
	}

	@NonNull
	@Override
	protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
		// Converters are reported per DAO class, so Room can check that each one the DAO needs was
		// supplied when the database was built.
		_typeConvertersMap.put(ImChatDao.class, ImChatDaoImpl.getRequiredConverters());
		return _typeConvertersMap;
	}

	@Override
	public ImChatDao getChatDao() {
		// Double-checked locking. The fast path skips the lock once the DAO exists, and the second
		// check inside the lock stops two racing threads from each creating one.
		if (chatDao != null) {
			return chatDao;
		} else {
			synchronized(this) {
				if(chatDao == null) {
					chatDao = new ImChatDaoImpl(this);
				}
				return chatDao;
			}
		}
	}
}
