/*
 * Room database implementation for four tables: user_table, chat_history, home_conversations and
 * home_chat_time. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, validates
 * and opens the schema at version 8, and hands it as the callback to the configured SQLite helper
 * factory. The table list is repeated in createAllTables, dropAllTables, onValidateSchema,
 * clearAllTables and createInvalidationTracker, so a schema change must touch each of them. Three
 * DAO getters each build one implementation lazily under the shared monitor of this object and
 * cache it in a volatile field.
 */
package com.dormedex.app.dao;

import app.chat.dao.ChatHistoryDao;
import app.chat.dao.ChatHistoryDaoImpl;
import app.chat.dao.ChatHistoryDao_Impl;
import app.chat.dao.ConversationDao;
import app.chat.dao.HomeChatTimeDao;
import app.chat.dao.HomeChatTimeDao_Impl;
import app.chat.dao.HomeConversationDao;
import app.chat.dao.HomeConversationDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Caches the ChatHistoryDaoImpl that chatHistoryDao() builds; it stays null until the first
  // call.
  public volatile ChatHistoryDao userDao;

  // Caches the ChatHistoryDao_Impl that chatTimeDao() builds, held as a ConversationDao.
  public volatile ConversationDao chatHistoryDao;

  public volatile HomeConversationDao homeConversationDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The helper opens the file at schema version 8, so a file stored at another version goes
    // through migration before it is validated.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Because id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns ids itself and does not
        // reuse them. onValidateSchema still describes id only as a not-null INTEGER at key
        // position 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `age` INTEGER NOT NULL)");
        // The primary key is (userId, id), so the same message id may appear once per user.
        // Position 1 for userId and 2 for id in onValidateSchema must match this order.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_history` (`answer` TEXT NOT NULL, `conversationId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `beginThinkTime` INTEGER NOT NULL, `endThinkTime` INTEGER NOT NULL, `id` TEXT NOT NULL, `messageFiles` TEXT, `query` TEXT, `retrieverResources` TEXT, `isUserMessage` INTEGER NOT NULL, `type` INTEGER NOT NULL, `isEnd` INTEGER NOT NULL, `searchContent` TEXT NOT NULL, `searchContentSize` TEXT NOT NULL, `thinkingContent` TEXT NOT NULL, `agentContent` TEXT NOT NULL, `isThinkCompleted` INTEGER NOT NULL, `bad` INTEGER NOT NULL, `good` INTEGER NOT NULL, `displayLength` INTEGER NOT NULL, `isStreaming` INTEGER NOT NULL, `isThinkingExpand` INTEGER NOT NULL, `userId` TEXT NOT NULL, `nodes` TEXT NOT NULL, `suggestedList` TEXT NOT NULL, `isStop` INTEGER NOT NULL, `uriString` TEXT NOT NULL, `inputs_webSearch` TEXT NOT NULL, `inputs_deepThinking` TEXT NOT NULL, `inputs_type` TEXT NOT NULL, `feedback_rating` TEXT, PRIMARY KEY(`userId`, `id`))");
        // home_conversations keys on id alone, unlike chat_history. userId gets a separate
        // non-unique index in the next statement, which onValidateSchema expects under exactly the
        // name index_home_conversations_userId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `home_conversations` (`createdAt` INTEGER NOT NULL, `id` TEXT NOT NULL, `introduction` TEXT NOT NULL, `name` TEXT NOT NULL, `status` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, `userId` TEXT NOT NULL, `string` TEXT NOT NULL, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_home_conversations_userId` ON `home_conversations` (`userId`)");
        // home_chat_time keys on its own id; the messageId index is non-unique, so several rows
        // may share one messageId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `home_chat_time` (`id` TEXT NOT NULL, `messageId` TEXT NOT NULL, `beginThinkTime` INTEGER NOT NULL, `endThinkTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_home_chat_time_messageId` ON `home_chat_time` (`messageId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The single row, with id 42, stores the identity hash, and it must equal the first hash
        // passed to RoomOpenHelper below. A later open that finds a different stored hash fails
        // Room's integrity check.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '024edb889877d986ceb99f18e4999e66')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops only the four entity tables and leaves room_master_table in place, then tells the
        // registered callbacks about the destructive migration.
        db.execSQL("DROP TABLE IF EXISTS `user_table`");
        db.execSQL("DROP TABLE IF EXISTS `chat_history`");
        db.execSQL("DROP TABLE IF EXISTS `home_conversations`");
        db.execSQL("DROP TABLE IF EXISTS `home_chat_time`");
        // mCallbacks is null when no RoomDatabase.Callback was registered, hence the checks in
        // each hook.
        final List _callbacks = AppDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          Iterator _iterator = _callbacks.iterator();
          while (_iterator.hasNext()) {
            ((RoomDatabase.Callback) _iterator.next()).onDestructiveMigration(db);
          }
        }
      }

      // Runs only for a newly created file, after createAllTables, and just forwards to the
      // registered callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        final List _callbacks = AppDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          Iterator _iterator = _callbacks.iterator();
          while (_iterator.hasNext()) {
            ((RoomDatabase.Callback) _iterator.next()).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set before the invalidation tracker is initialized and before the user
        // callbacks run, so both already see the open database.
        AppDatabase_Impl.this.mDatabase = db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(db);
        final List _callbacks = AppDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          Iterator _iterator = _callbacks.iterator();
          while (_iterator.hasNext()) {
            ((RoomDatabase.Callback) _iterator.next()).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes any Room FTS content sync triggers present in the file before migrations run.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each column is described as (name, affinity, notNull, primary key position, default
        // value, created-from value), where position 0 means the column is not in the key. The
        // expected TableInfo is compared with what TableInfo.read finds. The first mismatch
        // returns a failure whose message shows both, and Room turns that failure into an
        // exception when it opens the database.
        final HashMap<String, TableInfo.Column> _columnsUserTable = new HashMap<String, TableInfo.Column>(3);
        _columnsUserTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUserTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsUserTable.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, 1));
        // No table declares a foreign key, so each foreign key set is empty. An added constraint
        // must appear both in the DDL and here.
        final HashSet _foreignKeysUserTable = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesUserTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserTable = new TableInfo("user_table", _columnsUserTable, _foreignKeysUserTable, _indicesUserTable);
        final TableInfo _existingUserTable = TableInfo.read(db, "user_table");
        if (!_infoUserTable.equals(_existingUserTable)) {
          return new RoomOpenHelper.ValidationResult(false, "user_table(com.dormedex.app.entity.UserEntity).\n"
                  + " Expected:\n" + _infoUserTable + "\n"
                  + " Found:\n" + _existingUserTable);
        }
        // The capacity of 31 matches the 31 columns in the chat_history DDL. messageFiles, query,
        // retrieverResources and feedback_rating are the only columns with notNull false, matching
        // the four columns that lack NOT NULL in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsChatHistory = new HashMap<String, TableInfo.Column>(31);
        _columnsChatHistory.put("answer", new TableInfo.Column("answer", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("conversationId", new TableInfo.Column("conversationId", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("beginThinkTime", new TableInfo.Column("beginThinkTime", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("endThinkTime", new TableInfo.Column("endThinkTime", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("id", new TableInfo.Column("id", "TEXT", true, 2, null, 1));
        _columnsChatHistory.put("messageFiles", new TableInfo.Column("messageFiles", "TEXT", false, 0, null, 1));
        _columnsChatHistory.put("query", new TableInfo.Column("query", "TEXT", false, 0, null, 1));
        _columnsChatHistory.put("retrieverResources", new TableInfo.Column("retrieverResources", "TEXT", false, 0, null, 1));
        _columnsChatHistory.put("isUserMessage", new TableInfo.Column("isUserMessage", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("isEnd", new TableInfo.Column("isEnd", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("searchContent", new TableInfo.Column("searchContent", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("searchContentSize", new TableInfo.Column("searchContentSize", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("thinkingContent", new TableInfo.Column("thinkingContent", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("agentContent", new TableInfo.Column("agentContent", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("isThinkCompleted", new TableInfo.Column("isThinkCompleted", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("bad", new TableInfo.Column("bad", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("good", new TableInfo.Column("good", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("displayLength", new TableInfo.Column("displayLength", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("isStreaming", new TableInfo.Column("isStreaming", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("isThinkingExpand", new TableInfo.Column("isThinkingExpand", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
        _columnsChatHistory.put("nodes", new TableInfo.Column("nodes", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("suggestedList", new TableInfo.Column("suggestedList", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("isStop", new TableInfo.Column("isStop", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("uriString", new TableInfo.Column("uriString", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("inputs_webSearch", new TableInfo.Column("inputs_webSearch", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("inputs_deepThinking", new TableInfo.Column("inputs_deepThinking", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("inputs_type", new TableInfo.Column("inputs_type", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("feedback_rating", new TableInfo.Column("feedback_rating", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysChatHistory = new HashSet(0);
        // chat_history is created without an index, so its expected index set must stay empty or
        // validation fails.
        final HashSet<TableInfo.Index> _indicesChatHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatHistory = new TableInfo("chat_history", _columnsChatHistory, _foreignKeysChatHistory, _indicesChatHistory);
        final TableInfo _existingChatHistory = TableInfo.read(db, "chat_history");
        if (!_infoChatHistory.equals(_existingChatHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_history(com.dormedex.app.entity.HomeChatEntity).\n"
                  + " Expected:\n" + _infoChatHistory + "\n"
                  + " Found:\n" + _existingChatHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsHomeConversations = new HashMap<String, TableInfo.Column>(9);
        _columnsHomeConversations.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsHomeConversations.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsHomeConversations.put("introduction", new TableInfo.Column("introduction", "TEXT", true, 0, null, 1));
        _columnsHomeConversations.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsHomeConversations.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsHomeConversations.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        _columnsHomeConversations.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        _columnsHomeConversations.put("string", new TableInfo.Column("string", "TEXT", true, 0, null, 1));
        _columnsHomeConversations.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysHomeConversations = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesHomeConversations = new HashSet<TableInfo.Index>(1);
        // Expects a non-unique ascending index on userId, named exactly as in the CREATE INDEX of
        // createAllTables. Renaming either side breaks validation.
        _indicesHomeConversations.add(new TableInfo.Index("index_home_conversations_userId", false, Arrays.asList("userId"), Arrays.asList("ASC")));
        final TableInfo _infoHomeConversations = new TableInfo("home_conversations", _columnsHomeConversations, _foreignKeysHomeConversations, _indicesHomeConversations);
        final TableInfo _existingHomeConversations = TableInfo.read(db, "home_conversations");
        if (!_infoHomeConversations.equals(_existingHomeConversations)) {
          return new RoomOpenHelper.ValidationResult(false, "home_conversations(com.dormedex.app.entity.HomeConversationEntity).\n"
                  + " Expected:\n" + _infoHomeConversations + "\n"
                  + " Found:\n" + _existingHomeConversations);
        }
        final HashMap<String, TableInfo.Column> _columnsHomeChatTime = new HashMap<String, TableInfo.Column>(4);
        _columnsHomeChatTime.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsHomeChatTime.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 0, null, 1));
        _columnsHomeChatTime.put("beginThinkTime", new TableInfo.Column("beginThinkTime", "INTEGER", true, 0, null, 1));
        _columnsHomeChatTime.put("endThinkTime", new TableInfo.Column("endThinkTime", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysHomeChatTime = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesHomeChatTime = new HashSet<TableInfo.Index>(1);
        // The same rule applies to the messageId index of home_chat_time.
        _indicesHomeChatTime.add(new TableInfo.Index("index_home_chat_time_messageId", false, Arrays.asList("messageId"), Arrays.asList("ASC")));
        final TableInfo _infoHomeChatTime = new TableInfo("home_chat_time", _columnsHomeChatTime, _foreignKeysHomeChatTime, _indicesHomeChatTime);
        final TableInfo _existingHomeChatTime = TableInfo.read(db, "home_chat_time");
        if (!_infoHomeChatTime.equals(_existingHomeChatTime)) {
          return new RoomOpenHelper.ValidationResult(false, "home_chat_time(com.dormedex.app.entity.HomeChatTimeEntity).\n"
                  + " Expected:\n" + _infoHomeChatTime + "\n"
                  + " Found:\n" + _existingHomeChatTime);
        }
        // Reached only when all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "024edb889877d986ceb99f18e4999e66", "ee4331856314eec52138e13bb1d9192b");
    // The RoomOpenHelper becomes the SQLite helper's callback, so opening the database through the
    // returned helper drives the delegate's create, migrate, validate and open steps.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM below
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes commit together or not at all. A failing DELETE skips
      // setTransactionSuccessful, so endTransaction rolls the transaction back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_table`");
      _db.execSQL("DELETE FROM `chat_history`");
      _db.execSQL("DELETE FROM `home_conversations`");
      _db.execSQL("DELETE FROM `home_chat_time`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even after a failure. A FULL checkpoint writes the write-ahead log back into the main
      // file. VACUUM, which SQLite refuses inside a transaction, runs only when no outer
      // transaction is still open on this connection.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // With no FTS shadow tables and no views, both maps are empty. The four names are the tables
    // whose changes observers can be told about.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_table","chat_history","home_conversations","home_chat_time");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converters its implementation reports. ConversationDao pairs
    // with ChatHistoryDao_Impl, the class that chatTimeDao() builds.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HomeChatTimeDao.class, HomeChatTimeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChatHistoryDao.class, (List) ChatHistoryDaoImpl.__getRequiredConverters());
    _typeConvertersMap.put(ConversationDao.class, ChatHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HomeConversationDao.class, HomeConversationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // No auto-migration spec classes are required.
    final HashSet _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    // The list is empty, so a version change depends on migrations supplied to the Room builder or
    // on destructive fallback.
    final List _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  @Override
  public ChatHistoryDao chatHistoryDao() {
    // Double-checked locking: the volatile read skips the lock once the field is set, and the
    // second null check under the lock stops two threads from each building an instance.
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          userDao = new ChatHistoryDaoImpl(this);
        }
        return userDao;
      }
    }
  }

  @Override
  public ConversationDao chatTimeDao() {
    if (chatHistoryDao != null) {
      return chatHistoryDao;
    } else {
      // Same pattern as chatHistoryDao; the lock on this is shared by all three getters.
      synchronized(this) {
        if(chatHistoryDao == null) {
          chatHistoryDao = new ChatHistoryDao_Impl(this);
        }
        return chatHistoryDao;
      }
    }
  }

  @Override
  public HomeConversationDao homeConversationDao() {
    if (homeConversationDao != null) {
      return homeConversationDao;
    } else {
      synchronized(this) {
        if(homeConversationDao == null) {
          homeConversationDao = new HomeConversationDao_Impl(this);
        }
        return homeConversationDao;
      }
    }
  }
}
