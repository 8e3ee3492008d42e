/*
 * Room implementation of HomeConversationDao. The interface declares no methods, so this class
 * only keeps the database passed in.
 */
package app.chat.dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HomeConversationDao_Impl implements HomeConversationDao {
  public final RoomDatabase __db;

  public HomeConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
