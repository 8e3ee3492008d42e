/*
 * Moshi model of one streamed chat event. All fields are nullable, so absent JSON keys decode to
 * null, and the event type comes through ChatMessageEvent.
 */
package com.dormedex.app.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatMessageEntity(
    @Json(name = "event") val event: ChatMessageEvent?,
    @Json(name = "conversation_id") val conversationId: String?,
    @Json(name = "message_id") val messageId: String?,
    @Json(name = "created_at") val createdAt: Int?,
    @Json(name = "task_id") val taskId: String?,
    @Json(name = "id") val id: String?,
    @Json(name = "answer") val answer: String?,
    @Json(name = "data") val data: MessageData?,
)
