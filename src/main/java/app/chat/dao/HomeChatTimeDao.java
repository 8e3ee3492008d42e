package app.chat.dao;

/**
 * DAO of the home_chat_time table. Nothing queries the table yet.
 */
public interface HomeChatTimeDao {
}
