/*
 * Immutable holder pairing a title and content with a question string.
 */
package com.dormedex.app.entity

data class RecommendQuestionBean(
    val title: String,
    val content: String,
    val question: String
)
