/*
 * Implements ChatHistoryDao over a Room database with one chat_history table, mapping each
 * HomeChatEntity to 31 columns and back. The constructor builds three reusable statements once: an
 * INSERT OR REPLACE adapter and two deletes. The write methods run those statements inside an
 * explicit transaction on Room's coroutine executor. The two reads acquire a pooled query per call
 * and turn cursor rows into entities. List-valued fields pass through the shared
 * ChatTypeConverters instance as JSON text in both directions, and the nested Inputs and FeedBack
 * objects are flattened into prefixed columns.
 */
package app.chat.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dormedex.app.entity.HomeChatEntity;
import com.dormedex.app.entity.MessageFile;
import com.dormedex.app.entity.Node;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatHistoryDaoImpl implements ChatHistoryDao {
  // Database that every statement, query and transaction in this class runs against; the three
  // statement wrappers built in the constructor are bound to it as well.
  public final RoomDatabase __db;

  // Built once in the constructor and reused by every insert call, so the INSERT text is compiled
  // at most once per wrapper rather than per message.
  public final EntityInsertionAdapter<HomeChatEntity> __insertionAdapterOfHomeChatEntity;

  // Single converter instance shared by the insert binding and both readers, so JSON written for a
  // list column is decoded by the same code that encoded it.
  public final ChatTypeConverters __chatTypeConverters = new ChatTypeConverters();

  // Reusable compiled delete for a whole conversation; each acquire must be matched by a release
  // so the next call can reuse the statement.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByConversationId;

  // Reusable compiled delete for a single id, with the same acquire and release pairing as the
  // conversation delete above.
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Only creates statement wrappers and touches no table; a wrapper's createQuery runs when its
  // statement is first acquired by one of the DAO methods.
  public ChatHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomeChatEntity = new EntityInsertionAdapter<HomeChatEntity>(__db) {
      // Returns the insert SQL for the adapter to compile.
      @Override
      public String createQuery() {
        // The column list, the 31 placeholders and the bind indexes 1 to 31 below must stay in the
        // same order, so adding a column means changing all three together. With OR REPLACE, a row
        // that conflicts on a unique constraint is replaced instead of raising an error, so
        // inserting a message again overwrites the earlier row.
        return "INSERT OR REPLACE INTO `chat_history` (`answer`,`conversationId`,`createdAt`,`beginThinkTime`,`endThinkTime`,`id`,`messageFiles`,`query`,`retrieverResources`,`isUserMessage`,`type`,`isEnd`,`searchContent`,`searchContentSize`,`thinkingContent`,`agentContent`,`isThinkCompleted`,`bad`,`good`,`displayLength`,`isStreaming`,`isThinkingExpand`,`userId`,`nodes`,`suggestedList`,`isStop`,`uriString`,`inputs_webSearch`,`inputs_deepThinking`,`inputs_type`,`feedback_rating`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the statement by 1-based position for one entity. The nullable columns
      // (messageFiles, query, retrieverResources, nodes, suggestedList, feedback_rating) get
      // bindNull when their value is null, and the remaining columns are bound directly from the
      // getters.
      @Override
      public void bind(SupportSQLiteStatement statement, HomeChatEntity entity) {
        statement.bindString(1, entity.getAnswer());
        statement.bindString(2, entity.getConversationId());
        statement.bindLong(3, entity.getCreatedAt());
        statement.bindLong(4, entity.getBeginThinkTime());
        statement.bindLong(5, entity.getEndThinkTime());
        statement.bindString(6, entity.getId());
        // messageFilesToJson turns a null list into the text "[]", so an entity without files is
        // still stored as an empty JSON array.
        final String _tmp = __chatTypeConverters.messageFilesToJson(entity.getMessageFiles());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        // query is the only plain text column here with a null check, so a null query is stored as
        // SQL NULL and read back as null.
        if (entity.getQuery() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getQuery());
        }
        final String _tmp_1 = __chatTypeConverters.retrieverResourcesToJson(entity.getRetrieverResources());
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_1);
        }
        // Booleans are stored as integers, true as 1 and false as 0. The readers treat any nonzero
        // value as true.
        final int _tmp_2 = entity.isUserMessage() ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        statement.bindLong(11, entity.getType());
        final int _tmp_3 = entity.isEnd() ? 1 : 0;
        statement.bindLong(12, _tmp_3);
        statement.bindString(13, entity.getSearchContent());
        statement.bindString(14, entity.getSearchContentSize());
        statement.bindString(15, entity.getThinkingContent());
        statement.bindString(16, entity.getAgentContent());
        final int _tmp_4 = entity.isThinkCompleted() ? 1 : 0;
        statement.bindLong(17, _tmp_4);
        final int _tmp_5 = entity.getBad() ? 1 : 0;
        statement.bindLong(18, _tmp_5);
        final int _tmp_6 = entity.getGood() ? 1 : 0;
        statement.bindLong(19, _tmp_6);
        statement.bindLong(20, entity.getDisplayLength());
        final int _tmp_7 = entity.isStreaming() ? 1 : 0;
        statement.bindLong(21, _tmp_7);
        final int _tmp_8 = entity.isThinkingExpand() ? 1 : 0;
        statement.bindLong(22, _tmp_8);
        statement.bindString(23, entity.getUserId());
        // nodesToJson copies the list before encoding, so a null nodes list throws here; the
        // exception escapes insert's try block and the transaction ends without being marked
        // successful.
        final String _tmp_9 = __chatTypeConverters.nodesToJson(entity.getNodes());
        if (_tmp_9 == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, _tmp_9);
        }
        // A null suggested list is stored as "[]", which the reader turns back into an empty list
        // rather than null.
        final String _tmp_10 = __chatTypeConverters.suggestedListToJson(entity.getSuggestedList());
        if (_tmp_10 == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, _tmp_10);
        }
        // isStop is an int on the entity and is bound unchanged, unlike the boolean flags above.
        statement.bindLong(26, entity.isStop());
        statement.bindString(27, entity.getUriString());
        // Inputs is flattened into the three inputs_ columns and dereferenced without a null
        // check, so the entity must carry an Inputs object to be inserted.
        final HomeChatEntity.Inputs _tmpInputs = entity.getInputs();
        statement.bindString(28, _tmpInputs.getWebSearch());
        statement.bindString(29, _tmpInputs.getDeepThinking());
        statement.bindString(30, _tmpInputs.getType());
        // A missing FeedBack is stored as NULL in feedback_rating; the readers use that NULL to
        // decide whether to rebuild a FeedBack or leave it null.
        final HomeChatEntity.FeedBack _tmpFeedback = entity.getFeedback();
        if (_tmpFeedback != null) {
          statement.bindString(31, _tmpFeedback.getRating());
        } else {
          statement.bindNull(31);
        }
      }
    };
    // Removes every row of one conversation. Its single placeholder is bound per call in
    // deleteByConversationId.
    this.__preparedStmtOfDeleteByConversationId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chat_history WHERE conversationId = ?";
        return _query;
      }
    };
    // Removes rows whose id equals the bound value.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chat_history WHERE id = ?";
        return _query;
      }
    };
  }

  // Runs on Room's transaction path because the second argument is true, and suspends the caller
  // until the insert finishes. The explicit begin, success mark and end keep the write atomic.
  @Override
  public Object insert(final HomeChatEntity chatEntity,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfHomeChatEntity.insert(chatEntity);
          // Must be the last step inside the try: anything thrown earlier leaves the transaction
          // unmarked, so endTransaction rolls it back and nothing is written.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and failure alike; without it the transaction would stay open on this
          // connection.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deleting a conversation that has no rows is not an error, because executeUpdateDelete simply
  // affects zero rows.
  @Override
  public Object deleteByConversationId(final String conversationId,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquire hands out the shared compiled statement. The outer finally releases it even if
        // the transaction throws, so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByConversationId.acquire();
        // Bound before the transaction opens; conversationId must be non-null, since binding a
        // null string to an SQLite statement throws.
        _stmt.bindString(1, conversationId);
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is discarded, so callers cannot tell how many messages were
            // removed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByConversationId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Follows the same acquire, bind, transaction and release sequence as deleteByConversationId,
  // but matches on the id column.
  @Override
  public Object deleteById(final String id, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Released in the outer finally, after the transaction has ended, whatever the outcome.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        _stmt.bindString(1, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns a conversation's rows oldest first by createdAt. No matching row yields an empty list,
  // and the result is never null.
  @Override
  public Object getByConversationId(final String conversationId,
      Continuation<? super List<HomeChatEntity>> $completion) {
    // ASC keeps messages in creation order. Rows with equal createdAt come back in an order SQLite
    // does not guarantee.
    final String _sql = "SELECT * FROM chat_history WHERE conversationId = ? ORDER BY createdAt ASC";
    // Pooled query with one argument slot. It is acquired here, outside the callable, and returned
    // to the pool in the callable's finally once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, conversationId);
    // Lets cancellation of the calling coroutine be forwarded to the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument means the read runs on Room's query path without opening a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<HomeChatEntity>>() {
      @Override
      public List<HomeChatEntity> call() throws Exception {
        // Passing false reads the cursor directly instead of first copying it into memory.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up by name once, before the row loop. A missing column
          // throws IllegalArgumentException, for example when the table schema lacks a column this
          // code expects.
          final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfBeginThinkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beginThinkTime");
          final int _cursorIndexOfEndThinkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endThinkTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "messageFiles");
          final int _cursorIndexOfQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
          final int _cursorIndexOfRetrieverResources = CursorUtil.getColumnIndexOrThrow(_cursor, "retrieverResources");
          final int _cursorIndexOfIsUserMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserMessage");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIsEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnd");
          final int _cursorIndexOfSearchContent = CursorUtil.getColumnIndexOrThrow(_cursor, "searchContent");
          final int _cursorIndexOfSearchContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "searchContentSize");
          final int _cursorIndexOfThinkingContent = CursorUtil.getColumnIndexOrThrow(_cursor, "thinkingContent");
          final int _cursorIndexOfAgentContent = CursorUtil.getColumnIndexOrThrow(_cursor, "agentContent");
          final int _cursorIndexOfIsThinkCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isThinkCompleted");
          final int _cursorIndexOfBad = CursorUtil.getColumnIndexOrThrow(_cursor, "bad");
          final int _cursorIndexOfGood = CursorUtil.getColumnIndexOrThrow(_cursor, "good");
          final int _cursorIndexOfDisplayLength = CursorUtil.getColumnIndexOrThrow(_cursor, "displayLength");
          final int _cursorIndexOfIsStreaming = CursorUtil.getColumnIndexOrThrow(_cursor, "isStreaming");
          final int _cursorIndexOfIsThinkingExpand = CursorUtil.getColumnIndexOrThrow(_cursor, "isThinkingExpand");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfNodes = CursorUtil.getColumnIndexOrThrow(_cursor, "nodes");
          final int _cursorIndexOfSuggestedList = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedList");
          final int _cursorIndexOfIsStop = CursorUtil.getColumnIndexOrThrow(_cursor, "isStop");
          final int _cursorIndexOfUriString = CursorUtil.getColumnIndexOrThrow(_cursor, "uriString");
          final int _cursorIndexOfInputsWebSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "inputs_webSearch");
          final int _cursorIndexOfInputsDeepThinking = CursorUtil.getColumnIndexOrThrow(_cursor, "inputs_deepThinking");
          final int _cursorIndexOfInputsType = CursorUtil.getColumnIndexOrThrow(_cursor, "inputs_type");
          final int _cursorIndexOfFeedbackRating = CursorUtil.getColumnIndexOrThrow(_cursor, "feedback_rating");
          // Sized to the cursor's row count so the list does not grow while it is filled.
          final List<HomeChatEntity> _result = new ArrayList<HomeChatEntity>(_cursor.getCount());
          // One HomeChatEntity is built per row, in the cursor's createdAt order.
          while (_cursor.moveToNext()) {
            final HomeChatEntity _item;
            final String _tmpAnswer;
            _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpBeginThinkTime;
            _tmpBeginThinkTime = _cursor.getLong(_cursorIndexOfBeginThinkTime);
            final long _tmpEndThinkTime;
            _tmpEndThinkTime = _cursor.getLong(_cursorIndexOfEndThinkTime);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final List<MessageFile> _tmpMessageFiles;
            final String _tmp;
            // A NULL column is passed on as null, and the converter turns null, empty text or "[]"
            // into a new empty list. Only other text is decoded as JSON.
            if (_cursor.isNull(_cursorIndexOfMessageFiles)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMessageFiles);
            }
            _tmpMessageFiles = __chatTypeConverters.jsonToMessageFiles(_tmp);
            final String _tmpQuery;
            // query is the one plain text column read with a NULL check, mirroring the bindNull
            // case in the insert.
            if (_cursor.isNull(_cursorIndexOfQuery)) {
              _tmpQuery = null;
            } else {
              _tmpQuery = _cursor.getString(_cursorIndexOfQuery);
            }
            final List<HomeChatEntity.RetrieverResource> _tmpRetrieverResources;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRetrieverResources)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfRetrieverResources);
            }
            _tmpRetrieverResources = __chatTypeConverters.jsonToRetrieverResources(_tmp_1);
            final boolean _tmpIsUserMessage;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsUserMessage);
            // Any nonzero integer reads as true: 1 or 2 give true, and 0 gives false.
            _tmpIsUserMessage = _tmp_2 != 0;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final boolean _tmpIsEnd;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsEnd);
            _tmpIsEnd = _tmp_3 != 0;
            final String _tmpSearchContent;
            _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
            final String _tmpSearchContentSize;
            _tmpSearchContentSize = _cursor.getString(_cursorIndexOfSearchContentSize);
            final String _tmpThinkingContent;
            _tmpThinkingContent = _cursor.getString(_cursorIndexOfThinkingContent);
            final String _tmpAgentContent;
            _tmpAgentContent = _cursor.getString(_cursorIndexOfAgentContent);
            final boolean _tmpIsThinkCompleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsThinkCompleted);
            _tmpIsThinkCompleted = _tmp_4 != 0;
            final boolean _tmpBad;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfBad);
            _tmpBad = _tmp_5 != 0;
            final boolean _tmpGood;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfGood);
            _tmpGood = _tmp_6 != 0;
            final int _tmpDisplayLength;
            _tmpDisplayLength = _cursor.getInt(_cursorIndexOfDisplayLength);
            final boolean _tmpIsStreaming;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsStreaming);
            _tmpIsStreaming = _tmp_7 != 0;
            final boolean _tmpIsThinkingExpand;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsThinkingExpand);
            _tmpIsThinkingExpand = _tmp_8 != 0;
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final List<Node> _tmpNodes;
            final String _tmp_9;
            // A NULL nodes column becomes an empty list in jsonToNodes, so rows written without
            // nodes still pass the check below.
            if (_cursor.isNull(_cursorIndexOfNodes)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfNodes);
            }
            _tmpNodes = __chatTypeConverters.jsonToNodes(_tmp_9);
            // jsonToNodes returns an empty list for NULL, empty or "[]" text, so this only throws
            // when decoding stored JSON yields null. The exception fails the whole read, not just
            // this row.
            if (_tmpNodes == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.dormedex.app.entity.Node>', but it was NULL.");
            }
            final List<String> _tmpSuggestedList;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfSuggestedList)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfSuggestedList);
            }
            _tmpSuggestedList = __chatTypeConverters.jsonToSuggestedList(_tmp_10);
            // Same rule as for nodes: only a decoded null reaches this throw, and it aborts the
            // entire list.
            if (_tmpSuggestedList == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
            }
            final int _tmpIsStop;
            // Read as a plain int to match the int that insert binds for isStop.
            _tmpIsStop = _cursor.getInt(_cursorIndexOfIsStop);
            final String _tmpUriString;
            _tmpUriString = _cursor.getString(_cursorIndexOfUriString);
            final HomeChatEntity.Inputs _tmpInputs;
            final String _tmpWebSearch;
            _tmpWebSearch = _cursor.getString(_cursorIndexOfInputsWebSearch);
            final String _tmpDeepThinking;
            _tmpDeepThinking = _cursor.getString(_cursorIndexOfInputsDeepThinking);
            final String _tmpType_1;
            _tmpType_1 = _cursor.getString(_cursorIndexOfInputsType);
            // An Inputs object is created for every row, even when all three inputs_ columns are
            // NULL, so entities read here never have a null Inputs.
            _tmpInputs = new HomeChatEntity.Inputs(_tmpWebSearch,_tmpDeepThinking,_tmpType_1);
            final HomeChatEntity.FeedBack _tmpFeedback;
            // A FeedBack is built only when feedback_rating is not NULL. For example, stored
            // rating text "x" gives a FeedBack holding "x", and NULL gives a null FeedBack,
            // matching how bind stores a missing one.
            if (!(_cursor.isNull(_cursorIndexOfFeedbackRating) && _cursor.isNull(_cursorIndexOfFeedbackRating))) {
              final String _tmpRating;
              _tmpRating = _cursor.getString(_cursorIndexOfFeedbackRating);
              _tmpFeedback = new HomeChatEntity.FeedBack(_tmpRating);
            } else {
              _tmpFeedback = null;
            }
            // The constructor's argument order differs from the column order: inputs follows id
            // and feedback follows good. The arguments must therefore follow the constructor, not
            // the SELECT.
            _item = new HomeChatEntity(_tmpAnswer,_tmpConversationId,_tmpCreatedAt,_tmpBeginThinkTime,_tmpEndThinkTime,_tmpId,_tmpInputs,_tmpMessageFiles,_tmpQuery,_tmpRetrieverResources,_tmpIsUserMessage,_tmpType,_tmpIsEnd,_tmpSearchContent,_tmpSearchContentSize,_tmpThinkingContent,_tmpAgentContent,_tmpIsThinkCompleted,_tmpBad,_tmpGood,_tmpFeedback,_tmpDisplayLength,_tmpIsStreaming,_tmpIsThinkingExpand,_tmpUserId,_tmpNodes,_tmpSuggestedList,_tmpIsStop,_tmpUriString);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the query is released, so the pooled statement is returned
          // only after every row has been read. Both steps run even if a conversion throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the matching row, or null when there is none. If several rows share the id, only the
  // first row the cursor yields is used.
  @Override
  public Object getById(final String id, Continuation<? super HomeChatEntity> $completion) {
    final String _sql = "SELECT * FROM chat_history WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    // Created per call, as in getByConversationId, so cancellation of the calling coroutine can be
    // forwarded.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<HomeChatEntity>() {
      @Override
      public HomeChatEntity call() throws Exception {
        // The whole read runs inside the callable on Room's query path, so this method does not
        // block the calling thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfBeginThinkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "beginThinkTime");
          final int _cursorIndexOfEndThinkTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endThinkTime");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessageFiles = CursorUtil.getColumnIndexOrThrow(_cursor, "messageFiles");
          final int _cursorIndexOfQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
          final int _cursorIndexOfRetrieverResources = CursorUtil.getColumnIndexOrThrow(_cursor, "retrieverResources");
          final int _cursorIndexOfIsUserMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "isUserMessage");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIsEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnd");
          final int _cursorIndexOfSearchContent = CursorUtil.getColumnIndexOrThrow(_cursor, "searchContent");
          final int _cursorIndexOfSearchContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "searchContentSize");
          final int _cursorIndexOfThinkingContent = CursorUtil.getColumnIndexOrThrow(_cursor, "thinkingContent");
          final int _cursorIndexOfAgentContent = CursorUtil.getColumnIndexOrThrow(_cursor, "agentContent");
          final int _cursorIndexOfIsThinkCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isThinkCompleted");
          final int _cursorIndexOfBad = CursorUtil.getColumnIndexOrThrow(_cursor, "bad");
          final int _cursorIndexOfGood = CursorUtil.getColumnIndexOrThrow(_cursor, "good");
          final int _cursorIndexOfDisplayLength = CursorUtil.getColumnIndexOrThrow(_cursor, "displayLength");
          final int _cursorIndexOfIsStreaming = CursorUtil.getColumnIndexOrThrow(_cursor, "isStreaming");
          final int _cursorIndexOfIsThinkingExpand = CursorUtil.getColumnIndexOrThrow(_cursor, "isThinkingExpand");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfNodes = CursorUtil.getColumnIndexOrThrow(_cursor, "nodes");
          final int _cursorIndexOfSuggestedList = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedList");
          final int _cursorIndexOfIsStop = CursorUtil.getColumnIndexOrThrow(_cursor, "isStop");
          final int _cursorIndexOfUriString = CursorUtil.getColumnIndexOrThrow(_cursor, "uriString");
          final int _cursorIndexOfInputsWebSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "inputs_webSearch");
          final int _cursorIndexOfInputsDeepThinking = CursorUtil.getColumnIndexOrThrow(_cursor, "inputs_deepThinking");
          final int _cursorIndexOfInputsType = CursorUtil.getColumnIndexOrThrow(_cursor, "inputs_type");
          final int _cursorIndexOfFeedbackRating = CursorUtil.getColumnIndexOrThrow(_cursor, "feedback_rating");
          final HomeChatEntity _result;
          // moveToFirst is false on an empty cursor, which selects the null result below.
          if (_cursor.moveToFirst()) {
            // Column reads and conversions below are the same as in getByConversationId, including
            // the non-null checks on nodes and suggestedList and the rule that a NULL rating
            // leaves feedback null.
            final String _tmpAnswer;
            _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
            final String _tmpConversationId;
            _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpBeginThinkTime;
            _tmpBeginThinkTime = _cursor.getLong(_cursorIndexOfBeginThinkTime);
            final long _tmpEndThinkTime;
            _tmpEndThinkTime = _cursor.getLong(_cursorIndexOfEndThinkTime);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final List<MessageFile> _tmpMessageFiles;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMessageFiles)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMessageFiles);
            }
            _tmpMessageFiles = __chatTypeConverters.jsonToMessageFiles(_tmp);
            final String _tmpQuery;
            if (_cursor.isNull(_cursorIndexOfQuery)) {
              _tmpQuery = null;
            } else {
              _tmpQuery = _cursor.getString(_cursorIndexOfQuery);
            }
            final List<HomeChatEntity.RetrieverResource> _tmpRetrieverResources;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRetrieverResources)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfRetrieverResources);
            }
            _tmpRetrieverResources = __chatTypeConverters.jsonToRetrieverResources(_tmp_1);
            final boolean _tmpIsUserMessage;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsUserMessage);
            _tmpIsUserMessage = _tmp_2 != 0;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final boolean _tmpIsEnd;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsEnd);
            _tmpIsEnd = _tmp_3 != 0;
            final String _tmpSearchContent;
            _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
            final String _tmpSearchContentSize;
            _tmpSearchContentSize = _cursor.getString(_cursorIndexOfSearchContentSize);
            final String _tmpThinkingContent;
            _tmpThinkingContent = _cursor.getString(_cursorIndexOfThinkingContent);
            final String _tmpAgentContent;
            _tmpAgentContent = _cursor.getString(_cursorIndexOfAgentContent);
            final boolean _tmpIsThinkCompleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsThinkCompleted);
            _tmpIsThinkCompleted = _tmp_4 != 0;
            final boolean _tmpBad;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfBad);
            _tmpBad = _tmp_5 != 0;
            final boolean _tmpGood;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfGood);
            _tmpGood = _tmp_6 != 0;
            final int _tmpDisplayLength;
            _tmpDisplayLength = _cursor.getInt(_cursorIndexOfDisplayLength);
            final boolean _tmpIsStreaming;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsStreaming);
            _tmpIsStreaming = _tmp_7 != 0;
            final boolean _tmpIsThinkingExpand;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsThinkingExpand);
            _tmpIsThinkingExpand = _tmp_8 != 0;
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final List<Node> _tmpNodes;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfNodes)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfNodes);
            }
            _tmpNodes = __chatTypeConverters.jsonToNodes(_tmp_9);
            // A decoded null node list throws here instead of returning a half-built entity.
            if (_tmpNodes == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<com.dormedex.app.entity.Node>', but it was NULL.");
            }
            final List<String> _tmpSuggestedList;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfSuggestedList)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfSuggestedList);
            }
            _tmpSuggestedList = __chatTypeConverters.jsonToSuggestedList(_tmp_10);
            if (_tmpSuggestedList == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
            }
            final int _tmpIsStop;
            _tmpIsStop = _cursor.getInt(_cursorIndexOfIsStop);
            final String _tmpUriString;
            _tmpUriString = _cursor.getString(_cursorIndexOfUriString);
            final HomeChatEntity.Inputs _tmpInputs;
            final String _tmpWebSearch;
            _tmpWebSearch = _cursor.getString(_cursorIndexOfInputsWebSearch);
            final String _tmpDeepThinking;
            _tmpDeepThinking = _cursor.getString(_cursorIndexOfInputsDeepThinking);
            final String _tmpType_1;
            _tmpType_1 = _cursor.getString(_cursorIndexOfInputsType);
            _tmpInputs = new HomeChatEntity.Inputs(_tmpWebSearch,_tmpDeepThinking,_tmpType_1);
            final HomeChatEntity.FeedBack _tmpFeedback;
            if (!(_cursor.isNull(_cursorIndexOfFeedbackRating) && _cursor.isNull(_cursorIndexOfFeedbackRating))) {
              final String _tmpRating;
              _tmpRating = _cursor.getString(_cursorIndexOfFeedbackRating);
              _tmpFeedback = new HomeChatEntity.FeedBack(_tmpRating);
            } else {
              _tmpFeedback = null;
            }
            // Uses the same constructor argument order as the list reader, with inputs after id
            // and feedback after good.
            _result = new HomeChatEntity(_tmpAnswer,_tmpConversationId,_tmpCreatedAt,_tmpBeginThinkTime,_tmpEndThinkTime,_tmpId,_tmpInputs,_tmpMessageFiles,_tmpQuery,_tmpRetrieverResources,_tmpIsUserMessage,_tmpType,_tmpIsEnd,_tmpSearchContent,_tmpSearchContentSize,_tmpThinkingContent,_tmpAgentContent,_tmpIsThinkCompleted,_tmpBad,_tmpGood,_tmpFeedback,_tmpDisplayLength,_tmpIsStreaming,_tmpIsThinkingExpand,_tmpUserId,_tmpNodes,_tmpSuggestedList,_tmpIsStop,_tmpUriString);
          } else {
            // A missing id gives null rather than an exception, so callers must handle that case.
            _result = null;
          }
          return _result;
        } finally {
          // Closes the cursor and returns the pooled query whether the row was found, missing or
          // failed to convert.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns an empty list, meaning no converter instance has to be supplied from outside.
  // ChatTypeConverters is instantiated directly in the field above.
  public static List<Object> __getRequiredConverters() {
    return Collections.emptyList();
  }
}
