/*
 * Maps HomeConversationEntity objects to rows of home_conversations through Room. An insertion
 * adapter writes all nine columns, two shared delete statements remove rows by id or by user, and
 * two queries read rows back through one cursor-to-entity mapper. The constructor prepares the
 * insert and delete statements once; each call then borrows one, binds its argument and gives it
 * back. Writes run inside a transaction that commits only when the statement finishes without
 * throwing. Every method refuses to run inside a suspending Room transaction.
 */
package app.chat.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dormedex.app.entity.HomeConversationEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room data access for the home_conversations table (the ConversationDao). Unlike
 * ChatHistoryDaoImpl every call is blocking and runs on the caller's thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatHistoryDao_Impl implements ConversationDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<HomeConversationEntity> __insertionAdapterOfHomeConversationEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  public ChatHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The parameter order in bind follows the column list in createQuery, so adding a column means
    // changing both.
    this.__insertionAdapterOfHomeConversationEntity = new EntityInsertionAdapter<HomeConversationEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a conversation renamed on the server is written again under the same id.
        return "INSERT OR REPLACE INTO `home_conversations` (`createdAt`,`id`,`introduction`,`name`,`status`,`updatedAt`,`userId`,`string`,`isSelected`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, HomeConversationEntity entity) {
        statement.bindLong(1, entity.getCreatedAt());
        statement.bindString(2, entity.getId());
        statement.bindString(3, entity.getIntroduction());
        statement.bindString(4, entity.getName());
        statement.bindString(5, entity.getStatus());
        statement.bindLong(6, entity.getUpdatedAt());
        statement.bindString(7, entity.getUserId());
        statement.bindString(8, entity.getString());
        // SQLite has no boolean column type, so the flag is stored as 1 or 0 and read back by
        // __entityOfHomeConversation.
        final int _tmp = entity.isSelected() ? 1 : 0;
        statement.bindLong(9, _tmp);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM home_conversations WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM home_conversations WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final HomeConversationEntity conversation) {
    // Room throws here when a suspending (coroutine) transaction is open on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomeConversationEntity.insert(conversation);
      // Without this mark, endTransaction rolls the insert back. An exception skips it, so a
      // failed insert leaves the table unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // Borrows the one compiled DELETE. The outer finally hands it back even when the delete
    // throws, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindString(1, id);
    try {
      __db.beginTransaction();
      try {
        // Deleting an id with no row changes nothing and does not throw.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByUserId(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    // Removes every conversation of that user in one statement, all or nothing inside the
    // transaction.
    _stmt.bindString(1, userId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  // Newest first, as the server lists them.
  @Override
  public List<HomeConversationEntity> getByUserId(final String userId) {
    final String _sql = "SELECT * FROM home_conversations WHERE userId = ? ORDER BY updatedAt DESC";
    // Takes a pooled query object sized for one argument. The finally closes the cursor first,
    // then release returns the query object to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the row count; a user with no rows gets an empty list, never null.
      final List<HomeConversationEntity> _result = new ArrayList<HomeConversationEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityOfHomeConversation(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns null when no row has this id.
  @Override
  public HomeConversationEntity getById(final String id) {
    final String _sql = "SELECT * FROM home_conversations WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final HomeConversationEntity _result;
      // Only the first row is read if several match.
      if (_cursor.moveToFirst()) {
        _result = __entityOfHomeConversation(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private HomeConversationEntity __entityOfHomeConversation(final Cursor _cursor) {
    // Indexes are looked up by column name for every row, so the column order in the table does
    // not matter. A missing column throws IllegalArgumentException.
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
    final int _cursorIndexOfString = CursorUtil.getColumnIndexOrThrow(_cursor, "string");
    final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
    // The constructor takes seven columns; string and isSelected are set afterwards.
    final HomeConversationEntity _item = new HomeConversationEntity(
        _cursor.getLong(_cursorIndexOfCreatedAt),
        _cursor.getString(_cursorIndexOfId),
        _cursor.getString(_cursorIndexOfIntroduction),
        _cursor.getString(_cursorIndexOfName),
        _cursor.getString(_cursorIndexOfStatus),
        _cursor.getInt(_cursorIndexOfUpdatedAt),
        _cursor.getString(_cursorIndexOfUserId));
    _item.setString(_cursor.getString(_cursorIndexOfString));
    // Any nonzero value reads as selected: a stored 1 gives true, 0 gives false.
    _item.setSelected(_cursor.getInt(_cursorIndexOfIsSelected) != 0);
    return _item;
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every field maps to a plain SQLite type.
    return Collections.emptyList();
  }
}
