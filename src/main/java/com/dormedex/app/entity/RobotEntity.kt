/*
 * Describes one robot and its conversation, where only unreadCount can change after construction.
 */
package com.dormedex.app.entity

data class RobotEntity(
    val token: String?,
    val name: String,
    val avatar: String,
    val description: String,
    val lastMessage: String?,
    val createdAt: Long,
    var unreadCount: Int,
    val online: Boolean,
    val botId: String,
    val ownerId: String,
    val conversationId: String,
)
