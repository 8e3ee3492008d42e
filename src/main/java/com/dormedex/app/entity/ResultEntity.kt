/*
 * Wraps a single result string in an immutable value object.
 */
package com.dormedex.app.entity

data class ResultEntity(
    val result: String
)
