/*
 * Immutable pairing of a name with a resResName string; equality compares both fields.
 */
package com.dormedex.app.entity

data class DrawStyle(val name: String, val resName: String)
