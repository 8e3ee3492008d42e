/*
 * Immutable message record whose six fields are all required and non-null.
 */
package com.dormedex.app.entity

data class RobotMessageEntity(
    val type: String,
    val botId: String,
    val conversationId: String,
    val text: String,
    val message: String,
    val canSend: Boolean,
)
