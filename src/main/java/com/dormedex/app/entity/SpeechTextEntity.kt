/*
 * Carries one piece of text as an immutable value with generated equality.
 */
package com.dormedex.app.entity

data class SpeechTextEntity(
    val text: String,
)
