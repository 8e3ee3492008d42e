/*
 * Holds a saved item's title, content and time as plain strings.
 */
package com.dormedex.app.entity

data class CollectionEntity(
    val title:String,
    val content:String,
    val time:String
)
