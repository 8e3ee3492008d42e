/*
 * Moshi-adaptable record of one message's begin and end thinking times, both defaulting to zero.
 */
package com.dormedex.app.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeChatTimeEntity (
    val id: String = "",
    var messageId:String= "",
    var beginThinkTime: Long = 0,
    var endThinkTime:Long = 0,
)
