/*
 * Room implementation of HomeChatTimeDao. The interface declares no queries, so this class only
 * holds the database it was built with.
 */
package app.chat.dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HomeChatTimeDao_Impl implements HomeChatTimeDao {
  public final RoomDatabase __db;

  public HomeChatTimeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
