/*
 * Pairs a result string with a string list whose contents stay changeable even though the
 * reference is val.
 */
package com.dormedex.app.entity

data class SuggestedEntity(
    val result: String,
    val data: MutableList<String>,
)
