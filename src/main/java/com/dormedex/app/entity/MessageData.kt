/*
 * Moshi-parsed message holding a nested OutputsData plus title and status, all nullable.
 */
package com.dormedex.app.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageData(
    val outputs: OutputsData?,
    val title: String?,
    val status: String?
)
