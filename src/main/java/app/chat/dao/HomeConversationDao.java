package app.chat.dao;

/**
 * DAO of the home_conversations table as AppDatabase hands it out. The conversation queries
 * themselves are in ConversationDao.
 */
public interface HomeConversationDao {
}
