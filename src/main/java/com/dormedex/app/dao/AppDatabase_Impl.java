package com.dormedex.app.dao;

import app.chat.dao.ChatHistoryDao;
import app.chat.dao.ChatHistoryDaoImpl;
import app.chat.dao.ChatHistoryDao_Impl;
import app.chat.dao.ConversationDao;
import app.chat.dao.HomeChatTimeDao;
import app.chat.dao.HomeChatTimeDao_Impl;
import app.chat.dao.HomeConversationDao;
import app.chat.dao.HomeConversationDao_Impl;

import androidx.appcompat.app.C_2;
import androidx.room.InvalidationTracker;

import app.room.u_2;

import h2.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import k2.g_2;
import k2.h_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // This field holds the ChatHistoryDao, and chatHistoryDao below holds the ConversationDao; the
  // names do not follow the types.
  public volatile ChatHistoryDao userDao;

  public volatile ConversationDao chatHistoryDao;

  public volatile HomeConversationDao homeConversationDao;

  @Override
  public h_2 h(f2.h_2 config) {
    final u_2 _openCallback = new u_2(config, new u_2.b_2(8) {
      @Override
      public void a(g_2 db) {
        // IF NOT EXISTS lets these statements run against a file that already has some of the
        // tables without failing.
        db.v("CREATE TABLE IF NOT EXISTS `user_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `age` INTEGER NOT NULL)");
        // The primary key is (userId, id), so the same message id may appear once per user.
        // Position 1 for userId and 2 for id in g must match this order.
        db.v("CREATE TABLE IF NOT EXISTS `chat_history` (`answer` TEXT NOT NULL, `conversationId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `beginThinkTime` INTEGER NOT NULL, `endThinkTime` INTEGER NOT NULL, `id` TEXT NOT NULL, `messageFiles` TEXT, `query` TEXT, `retrieverResources` TEXT, `isUserMessage` INTEGER NOT NULL, `type` INTEGER NOT NULL, `isEnd` INTEGER NOT NULL, `searchContent` TEXT NOT NULL, `searchContentSize` TEXT NOT NULL, `thinkingContent` TEXT NOT NULL, `agentContent` TEXT NOT NULL, `isThinkCompleted` INTEGER NOT NULL, `bad` INTEGER NOT NULL, `good` INTEGER NOT NULL, `displayLength` INTEGER NOT NULL, `isStreaming` INTEGER NOT NULL, `isThinkingExpand` INTEGER NOT NULL, `userId` TEXT NOT NULL, `nodes` TEXT NOT NULL, `suggestedList` TEXT NOT NULL, `isStop` INTEGER NOT NULL, `uriString` TEXT NOT NULL, `inputs_webSearch` TEXT NOT NULL, `inputs_deepThinking` TEXT NOT NULL, `inputs_type` TEXT NOT NULL, `feedback_rating` TEXT, PRIMARY KEY(`userId`, `id`))");
        db.v("CREATE TABLE IF NOT EXISTS `home_conversations` (`createdAt` INTEGER NOT NULL, `id` TEXT NOT NULL, `introduction` TEXT NOT NULL, `name` TEXT NOT NULL, `status` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, `userId` TEXT NOT NULL, `string` TEXT NOT NULL, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.v("CREATE INDEX IF NOT EXISTS `index_home_conversations_userId` ON `home_conversations` (`userId`)");
        db.v("CREATE TABLE IF NOT EXISTS `home_chat_time` (`id` TEXT NOT NULL, `messageId` TEXT NOT NULL, `beginThinkTime` INTEGER NOT NULL, `endThinkTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.v("CREATE INDEX IF NOT EXISTS `index_home_chat_time_messageId` ON `home_chat_time` (`messageId`)");
        db.v("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must stay identical to the first hash passed to the constructor below; change
        // both together whenever the schema changes. INSERT OR REPLACE overwrites the row instead
        // of failing on the duplicate key.
        db.v("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '024edb889877d986ceb99f18e4999e66')");
      }

      @Override
      public void b(g_2 db) {
        // All four data tables are dropped and their rows lost; room_master_table is left in
        // place.
        db.v("DROP TABLE IF EXISTS `user_table`");
        db.v("DROP TABLE IF EXISTS `chat_history`");
        db.v("DROP TABLE IF EXISTS `home_conversations`");
        db.v("DROP TABLE IF EXISTS `home_chat_time`");
        final List _callbacks = AppDatabase_Impl.this.h;
        if (_callbacks != null) {
          Iterator _iterator = _callbacks.iterator();
          // Any registered callback aborts here.
          if (_iterator.hasNext()) {
            C_2.a(_iterator.next());
            throw null;
          }
        }
      }

      @Override
      public void c(g_2 db) {
        final List _callbacks = AppDatabase_Impl.this.h;
        if (_callbacks != null) {
          Iterator _iterator = _callbacks.iterator();
          if (_iterator.hasNext()) {
            C_2.a(_iterator.next());
            throw null;
          }
        }
      }

      @Override
      public void d(g_2 db) {
        AppDatabase_Impl.this.a = db;
        AppDatabase_Impl.this.w(db);
        final List _callbacks = AppDatabase_Impl.this.h;
        if (_callbacks != null) {
          Iterator _iterator = _callbacks.iterator();
          if (_iterator.hasNext()) {
            C_2.a(_iterator.next());
            throw null;
          }
        }
      }

      @Override
      public void e(g_2 db) {
      }

      @Override
      public void f(g_2 db) {
        h2.b_2.b(db);
      }

      @Override
      public u_2.c_2 g(g_2 db) {
        // Each table's expected shape is compared with what the file actually holds, in this
        // order, and the first mismatch returns false without checking the remaining tables.
        // Entries must agree with the CREATE statements: the third argument is true exactly for
        // NOT NULL columns, and the fourth is the column's place in the primary key, or 0 when it
        // is not part of it.
        final HashMap<String, d_2.a_2> _columnsUserTable = new HashMap<String, d_2.a_2>(3);
        _columnsUserTable.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsUserTable.put("name", new d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsUserTable.put("age", new d_2.a_2("age", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysUserTable = new HashSet(0);
        final HashSet<d_2.e_2> _indicesUserTable = new HashSet<d_2.e_2>(0);
        final d_2 _infoUserTable = new d_2("user_table", _columnsUserTable, _foreignKeysUserTable, _indicesUserTable);
        // Reads the schema of user_table as it exists in the opened file.
        final d_2 _existingUserTable = d_2.a(db, "user_table");
        if (!_infoUserTable.equals(_existingUserTable)) {
          return new u_2.c_2(false, "user_table(com.dormedex.app.entity.UserEntity).\n"
                  + " Expected:\n" + _infoUserTable + "\n"
                  + " Found:\n" + _existingUserTable);
        }
        // Capacity 31 equals the column count in the chat_history CREATE statement.
        final HashMap<String, d_2.a_2> _columnsChatHistory = new HashMap<String, d_2.a_2>(31);
        _columnsChatHistory.put("answer", new d_2.a_2("answer", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("conversationId", new d_2.a_2("conversationId", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("createdAt", new d_2.a_2("createdAt", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("beginThinkTime", new d_2.a_2("beginThinkTime", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("endThinkTime", new d_2.a_2("endThinkTime", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("id", new d_2.a_2("id", "TEXT", true, 2, null, 1));
        // messageFiles, query, retrieverResources and feedback_rating are the only nullable
        // columns, hence false here and below.
        _columnsChatHistory.put("messageFiles", new d_2.a_2("messageFiles", "TEXT", false, 0, null, 1));
        _columnsChatHistory.put("query", new d_2.a_2("query", "TEXT", false, 0, null, 1));
        _columnsChatHistory.put("retrieverResources", new d_2.a_2("retrieverResources", "TEXT", false, 0, null, 1));
        _columnsChatHistory.put("isUserMessage", new d_2.a_2("isUserMessage", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("type", new d_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("isEnd", new d_2.a_2("isEnd", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("searchContent", new d_2.a_2("searchContent", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("searchContentSize", new d_2.a_2("searchContentSize", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("thinkingContent", new d_2.a_2("thinkingContent", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("agentContent", new d_2.a_2("agentContent", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("isThinkCompleted", new d_2.a_2("isThinkCompleted", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("bad", new d_2.a_2("bad", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("good", new d_2.a_2("good", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("displayLength", new d_2.a_2("displayLength", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("isStreaming", new d_2.a_2("isStreaming", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("isThinkingExpand", new d_2.a_2("isThinkingExpand", "INTEGER", true, 0, null, 1));
        // userId is key column 1 and id (above) is key column 2, matching PRIMARY KEY(`userId`,
        // `id`).
        _columnsChatHistory.put("userId", new d_2.a_2("userId", "TEXT", true, 1, null, 1));
        _columnsChatHistory.put("nodes", new d_2.a_2("nodes", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("suggestedList", new d_2.a_2("suggestedList", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("isStop", new d_2.a_2("isStop", "INTEGER", true, 0, null, 1));
        _columnsChatHistory.put("uriString", new d_2.a_2("uriString", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("inputs_webSearch", new d_2.a_2("inputs_webSearch", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("inputs_deepThinking", new d_2.a_2("inputs_deepThinking", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("inputs_type", new d_2.a_2("inputs_type", "TEXT", true, 0, null, 1));
        _columnsChatHistory.put("feedback_rating", new d_2.a_2("feedback_rating", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysChatHistory = new HashSet(0);
        final HashSet<d_2.e_2> _indicesChatHistory = new HashSet<d_2.e_2>(0);
        final d_2 _infoChatHistory = new d_2("chat_history", _columnsChatHistory, _foreignKeysChatHistory, _indicesChatHistory);
        final d_2 _existingChatHistory = d_2.a(db, "chat_history");
        if (!_infoChatHistory.equals(_existingChatHistory)) {
          return new u_2.c_2(false, "chat_history(com.dormedex.app.entity.HomeChatEntity).\n"
                  + " Expected:\n" + _infoChatHistory + "\n"
                  + " Found:\n" + _existingChatHistory);
        }
        final HashMap<String, d_2.a_2> _columnsHomeConversations = new HashMap<String, d_2.a_2>(9);
        _columnsHomeConversations.put("createdAt", new d_2.a_2("createdAt", "INTEGER", true, 0, null, 1));
        _columnsHomeConversations.put("id", new d_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsHomeConversations.put("introduction", new d_2.a_2("introduction", "TEXT", true, 0, null, 1));
        _columnsHomeConversations.put("name", new d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsHomeConversations.put("status", new d_2.a_2("status", "TEXT", true, 0, null, 1));
        _columnsHomeConversations.put("updatedAt", new d_2.a_2("updatedAt", "INTEGER", true, 0, null, 1));
        _columnsHomeConversations.put("userId", new d_2.a_2("userId", "TEXT", true, 0, null, 1));
        _columnsHomeConversations.put("string", new d_2.a_2("string", "TEXT", true, 0, null, 1));
        _columnsHomeConversations.put("isSelected", new d_2.a_2("isSelected", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysHomeConversations = new HashSet(0);
        final HashSet<d_2.e_2> _indicesHomeConversations = new HashSet<d_2.e_2>(1);
        // Must match the CREATE INDEX for home_conversations: the same name, not unique, and
        // userId ascending.
        _indicesHomeConversations.add(new d_2.e_2("index_home_conversations_userId", false, Arrays.asList("userId"), Arrays.asList("ASC")));
        final d_2 _infoHomeConversations = new d_2("home_conversations", _columnsHomeConversations, _foreignKeysHomeConversations, _indicesHomeConversations);
        final d_2 _existingHomeConversations = d_2.a(db, "home_conversations");
        if (!_infoHomeConversations.equals(_existingHomeConversations)) {
          return new u_2.c_2(false, "home_conversations(com.dormedex.app.entity.HomeConversationEntity).\n"
                  + " Expected:\n" + _infoHomeConversations + "\n"
                  + " Found:\n" + _existingHomeConversations);
        }
        final HashMap<String, d_2.a_2> _columnsHomeChatTime = new HashMap<String, d_2.a_2>(4);
        _columnsHomeChatTime.put("id", new d_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsHomeChatTime.put("messageId", new d_2.a_2("messageId", "TEXT", true, 0, null, 1));
        _columnsHomeChatTime.put("beginThinkTime", new d_2.a_2("beginThinkTime", "INTEGER", true, 0, null, 1));
        _columnsHomeChatTime.put("endThinkTime", new d_2.a_2("endThinkTime", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysHomeChatTime = new HashSet(0);
        final HashSet<d_2.e_2> _indicesHomeChatTime = new HashSet<d_2.e_2>(1);
        // Must match the CREATE INDEX for home_chat_time: the same name, not unique, and messageId
        // ascending.
        _indicesHomeChatTime.add(new d_2.e_2("index_home_chat_time_messageId", false, Arrays.asList("messageId"), Arrays.asList("ASC")));
        final d_2 _infoHomeChatTime = new d_2("home_chat_time", _columnsHomeChatTime, _foreignKeysHomeChatTime, _indicesHomeChatTime);
        final d_2 _existingHomeChatTime = d_2.a(db, "home_chat_time");
        if (!_infoHomeChatTime.equals(_existingHomeChatTime)) {
          return new u_2.c_2(false, "home_chat_time(com.dormedex.app.entity.HomeChatTimeEntity).\n"
                  + " Expected:\n" + _infoHomeChatTime + "\n"
                  + " Found:\n" + _existingHomeChatTime);
        }
        // Reached only when all four tables match.
        return new u_2.c_2(true, null);
      }
    }, "024edb889877d986ceb99f18e4999e66", "ee4331856314eec52138e13bb1d9192b");
    // The open callback built above is attached here, so the creation, drop and validation steps
    // run through this helper.
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a).c(config.b).b(_openCallback).a();
    final h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker g() {
    // The schema declares no views or shadow tables, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the tables named here are tracked. A new table must be added both to this list and to
    // the CREATE, DROP and validation steps.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_table","chat_history","home_conversations","home_chat_time");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HomeChatTimeDao.class, HomeChatTimeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChatHistoryDao.class, ChatHistoryDaoImpl.emptyList());
    _typeConvertersMap.put(ConversationDao.class, ChatHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HomeConversationDao.class, HomeConversationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set p() {
    // No auto-migration specs are declared.
    final HashSet _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List j(Map autoMigrationSpecs) {
    // No auto-migrations are declared, so this list is always empty.
    final List _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  // Double-checked locking: the volatile field lets a thread that reads non-null see a fully built
  // DAO. The second check inside the lock keeps this database object to one instance.
  @Override
  public ChatHistoryDao getUserDao() {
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
  public ConversationDao getChatHistoryDao() {
    if (chatHistoryDao != null) {
      return chatHistoryDao;
    } else {
      // Same pattern as getUserDao; the lock on this is shared by all three getters.
      synchronized(this) {
        if(chatHistoryDao == null) {
          chatHistoryDao = new ChatHistoryDao_Impl(this);
        }
        return chatHistoryDao;
      }
    }
  }

  @Override
  public HomeConversationDao getHomeConversationDao() {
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
