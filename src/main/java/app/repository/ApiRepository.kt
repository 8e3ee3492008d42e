/*
 * Wraps chat and account endpoints in suspend functions, each running one request inside one of
 * two error-handling wrappers. Conversation and message calls go through
 * ChatRepository.requestSafely against the ChatApi from the service getter. Most other calls go
 * through NetworkManager.safeApiCall against NetworkManager.apiService. No method calls another,
 * so they can be called in any order.
 */
package app.repository

import app.api.ApiProvider
import app.api.ChatApi
import app.api.ChatRepository
import com.dormedex.app.entity.DataEntity
import com.dormedex.app.network.NetworkManager

class ApiRepository(val apiService: app.api.ChatApi) {
    // Requests use the shared ChatApi from ApiProvider, not the one passed to the constructor.
    val service: ChatApi
        get() = ApiProvider.INSTANCE.getService()

    /**
     * The result is whatever NetworkManager.safeApiCall makes of the lambda's outcome, so callers
     * handle its return type rather than catching exceptions here.
     */
    suspend fun getUserSendNumber() = NetworkManager.safeApiCall { NetworkManager.apiService.getUserSendNumber() }
    suspend fun getSystemVersion(channel: String, channelNumber: String) =
        NetworkManager.safeApiCall { NetworkManager.apiService.getSystemVersion(channel, channelNumber) }

    /**
     * Sends the entity to the stopGeneration endpoint for this conversation. Reading this.service
     * runs the getter, so getService() is called on every request.
     */
    suspend fun uploadEntity(conversationId: String, entity: DataEntity) =
        ChatRepository.requestSafely { this.service.stopGeneration(conversationId, entity) }

    /**
     * messageId may be null and is passed to getMessages unchanged, along with both conversation
     * ids.
     */
    suspend fun fetchPage(currentConversationId: String, conversationId: String, messageId: String?) =
        ChatRepository.requestSafely { this.service.getMessages(currentConversationId, conversationId, messageId) }

    suspend fun examine(entity: DataEntity) =
        NetworkManager.safeApiCall { NetworkManager.apiService.examine(entity) }

    suspend fun pushImgMessage(chatId: String, text: String) =
        NetworkManager.safeApiCall { NetworkManager.apiService.pushImgMessage(chatId, text) }

    suspend fun queryDetail(conversationId: String, messageId: String) =
        ChatRepository.requestSafely { this.service.getSuggestedQuestions(conversationId, messageId) }

    /**
     * Calls the deleteConversation endpoint with itemId and the entity.
     */
    suspend fun saveEntity(itemId: String, entity: DataEntity) =
        ChatRepository.requestSafely { this.service.deleteConversation(itemId, entity) }

    /**
     * Calls the renameConversation endpoint.
     */
    suspend fun updateEntity(id: String, entity: DataEntity) =
        ChatRepository.requestSafely { this.service.renameConversation(id, entity) }

    suspend fun deleteMessage(entity: DataEntity) =
        NetworkManager.safeApiCall { NetworkManager.apiService.deleteMessage(entity) }

    suspend fun escalation(messageId: Int) =
        NetworkManager.safeApiCall { NetworkManager.apiService.escalation(messageId) }

    /**
     * An empty searchType is sent as null. For example, queryList(null) calls
     * getConversations(null, null, 100), while searchType "x" is passed through as "x".
     */
    suspend fun queryList(isListDesc: String?, searchType: String = "", pageSize: Int = 100) =
        ChatRepository.requestSafely { this.service.getConversations(isListDesc, (if (searchType.length == 0) null else searchType), pageSize) }

    suspend fun shareLink(entity: DataEntity) =
        NetworkManager.safeApiCall { NetworkManager.apiService.shareLink(entity) }

    /**
     * Posts the entity to submitFeedback for itemId.
     */
    suspend fun sendEntity(itemId: String, entity: DataEntity) =
        ChatRepository.requestSafely { this.service.submitFeedback(itemId, entity) }

    suspend fun getModel() = NetworkManager.safeApiCall { NetworkManager.apiService.getModel() }
    suspend fun getRecommendQuestion() = NetworkManager.safeApiCall { NetworkManager.apiService.getRecommendQuestion() }
    /**
     * Uses requestSafely but targets NetworkManager.apiService instead of service.
     */
    suspend fun getHotSearch() = ChatRepository.requestSafely { NetworkManager.apiService.getHotSearch() }
    suspend fun getSystemNls() = NetworkManager.safeApiCall { NetworkManager.apiService.getSystemNls() }
    suspend fun userInfo() = NetworkManager.safeApiCall { NetworkManager.apiService.userInfo() }
}
