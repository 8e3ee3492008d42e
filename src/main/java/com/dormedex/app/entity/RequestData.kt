/*
 * Request body serialized by Moshi, whose generated adapter writes camelCase properties under the
 * snake_case keys given in @Json.
 */
package com.dormedex.app.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestData(
    val inputs: Inputs,
    var query: String,
    @Json(name = "response_mode") val responseMode: String,
    @Json(name = "conversation_id") val conversationId: String?,
    val user: String,
    val files: List<FileData>? = ArrayList()
)
