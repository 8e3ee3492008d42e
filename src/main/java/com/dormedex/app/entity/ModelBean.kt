/*
 * Selectable model record with separate thinkModel and notThinkModel values; only defaultSelection
 * is var, so it can be toggled in place.
 */
package com.dormedex.app.entity

data class ModelBean(
    val modelName: String,
    val description: String,
    val icon: String,
    val notThinkModel: String,
    val thinkModel: String,
    val modelType: String?,
    val company: String?,
    var defaultSelection: Boolean
)
