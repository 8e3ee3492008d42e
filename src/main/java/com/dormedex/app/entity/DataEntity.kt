package com.dormedex.app.entity

/**
 * Every field is nullable and defaults to null, so a caller sets only the fields it needs by name.
 * Equality and hashing compare all the fields, including the lists.
 */
data class DataEntity(
    val pwd: String? = null,
    val code: String? = null,
    val mobile: String? = null,
    val contentType: String? = null,
    val userId: String? = null,
    val text: String? = null,
    val filePath: String? = null,
    val rating: String? = null,
    val user: String? = null,
    val content: String? = null,
    val name: String? = null,
    val userName: String? = null,
    val type: String? = null,
    val conversationId: String? = null,
    val shareType: String? = null,
    val codeContent: String? = null,
    val imgUrl: String? = null,
    val areaCode: String? = null,
    val lotNumber: String? = null,
    val passToken: String? = null,
    val genTime: String? = null,
    val captchaOutput: String? = null,
    val sys: String? = null,
    val avatar: String? = null,
    val description: String? = null,
    val message_id: String? = null,
    val voice: String? = null,
    val streaming: Boolean? = null,
    val messageIds: List<String>? = null,
    val ids: List<String>? = null,
    val platform: String? = null,
    val mode: String? = null,
    val uid: String? = null,
    val extra: String? = null,
    val categoryId: String? = null,
    val image: String? = null,
    val messages: List<String>? = null,
    val answer: String? = null,
    val audio: String? = null,
    val stream: Boolean? = null
)
