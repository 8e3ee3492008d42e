/*
 * Moshi-adaptable conversation record extending BaseConversationEntity; snake-case created_at and
 * updated_at keys map to these fields, and every field has a default value.
 */
package com.dormedex.app.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeConversationEntity (
    @Json(name = "created_at")
    val createdAt: Long = 0L,
    val id: String = "",
    val introduction: String = "",
    var name: String = "",
    val status: String = "",
    @Json(name = "updated_at")
    var updatedAt:Int = 0,
    var userId: String = "",
) : BaseConversationEntity()
