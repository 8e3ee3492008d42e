/*
 * Forwards each suspend call unchanged to ChatHistoryDao, so it must run inside a coroutine, and
 * its results and errors are the DAO's own.
 */
package app.repository

import app.chat.dao.ChatHistoryDao
import com.dormedex.app.entity.HomeChatEntity

/**
 * The locally cached chat messages (table chat_history).
 */
class LocalRepository(private val chatHistoryDao: ChatHistoryDao) {
    suspend fun save(chatEntity: HomeChatEntity) = chatHistoryDao.insert(chatEntity)

    suspend fun deleteByConversationId(conversationId: String) = chatHistoryDao.deleteByConversationId(conversationId)

    suspend fun deleteById(id: String) = chatHistoryDao.deleteById(id)
}
