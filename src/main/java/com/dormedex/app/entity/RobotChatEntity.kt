/*
 * One chat message whose botId, content, isEnd and isEdit can be changed in place after it is
 * built.
 */
package com.dormedex.app.entity

data class RobotChatEntity(
    val id: String,
    var botId: String,
    val userId: String,
    val role: String,
    var content: String,
    val conversationId: String?,
    val contentType: String,
    val externalMessageId: String?,
    val createdAt: Long,
    var isEnd: Boolean = true,
    var isEdit: Boolean = false
)
