/*
 * Declares Retrofit suspend endpoints for a chat service: listing a user's conversations and a
 * conversation's messages, renaming and deleting a conversation, stopping a running generation,
 * fetching suggested follow-up questions and sending message feedback. Paths are relative, so they
 * resolve against the base URL of whichever Retrofit instance creates this interface. Each call
 * suspends until the body is converted to its entity type, and failures are thrown as exceptions
 * that ChatRepository.requestSafely turns into Result.Error.
 */
package app.api

import com.dormedex.app.entity.DataEntity
import com.dormedex.app.entity.HomeChatEntity
import com.dormedex.app.entity.HomeConversationEntity
import com.dormedex.app.entity.ResultEntity
import com.dormedex.app.entity.RootEntity
import com.dormedex.app.entity.SuggestedEntity
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatApi {

    /**
     * 加载该用户的历史会话记录
     */
    @GET("v1/conversations")
    suspend fun getConversations(
        @Query("user") user: String?,
        @Query("last_id") lastId: String?,
        @Query("limit") limit: Int
    ): RootEntity<MutableList<HomeConversationEntity>>


    /**
     * 根据会话ID拉取历史消息
     */
    @GET("v1/messages")
    suspend fun getMessages(
        @Query("user") user: String,
        @Query("conversation_id") conversationId: String = "",
        @Query("first_id") first_id: String? = null,
        @Query("limit") limit: Int = 100
    ): RootEntity<MutableList<HomeChatEntity>>


    /**
     * 重命名对话
     */
    @POST("v1/conversations/{conversation_id}/name")
    suspend fun renameConversation(
        @Path("conversation_id") conversationId: String,
        @Body body: DataEntity
    ): Any

    /**
     * 删除对话
     */
    @HTTP(method = "DELETE", path = "v1/conversations/{conversation_id}", hasBody = true)
    suspend fun deleteConversation(
        @Path("conversation_id") conversationId: String,
        @Body body: DataEntity
    ): ResultEntity


    /**
     * 停止对话
     */
    @POST("v1/chat-messages/{task_id}/stop")
    suspend fun stopGeneration(
        @Path("task_id") messageId: String,
        @Body user: DataEntity
    ): ResultEntity

    /**
     * 获取下一轮建议问题
     */
    @GET("v1/messages/{message_id}/suggested")
    suspend fun getSuggestedQuestions(
        @Path("message_id") messageId: String,
        @Query("user") user: String
    ): SuggestedEntity

    /**
     * 消息反馈
     */
    @POST("v1/messages/{message_id}/feedbacks")
    suspend fun submitFeedback(
        @Path("message_id") messageId: String,
        @Body user: DataEntity
    ): ResultEntity

}
