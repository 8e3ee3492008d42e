/*
 * Lists the event types a chat stream can carry, each mapped to its JSON string. Moshi's built-in
 * enum adapter decodes them and rejects strings not listed here.
 */
package com.dormedex.app.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ChatMessageEvent {
    @Json(name = "message") message,
    @Json(name = "node_started") node_started,
    @Json(name = "node_finished") node_finished,
    @Json(name = "workflow_started") workflow_started,
    @Json(name = "workflow_finished") workflow_finished,
    @Json(name = "error") error,
    @Json(name = "message_end") message_end,
    @Json(name = "agent_log") agent_log,
    @Json(name = "node_retry") node_retry
}
