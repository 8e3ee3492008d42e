/*
 * Moshi-parsed wrapper around one nullable answer string, nested inside MessageData.
 */
package com.dormedex.app.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OutputsData(
    val answer: String?
)
