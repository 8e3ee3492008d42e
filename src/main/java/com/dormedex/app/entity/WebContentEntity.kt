/*
 * Moshi generates a JSON adapter for this record, which pairs a total count with a list of
 * citations.
 */
package com.dormedex.app.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebContentEntity(
    val total: Int,
    val citations: List<CitationEntity>
)
