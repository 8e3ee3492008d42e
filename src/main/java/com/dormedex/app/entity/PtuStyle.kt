/*
 * Style entry with display name and resource name; isSelected starts false and is mutable.
 */
package com.dormedex.app.entity

data class PtuStyle(
    val name:String,
    val resName: String,
    var isSelected:Boolean = false
)
