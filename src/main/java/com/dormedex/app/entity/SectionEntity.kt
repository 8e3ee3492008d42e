/*
 * Wraps a section title, handing it to the inherited setString once at construction.
 */
package com.dormedex.app.entity

data class SectionEntity(val title: String) : BaseConversationEntity() {
    init {
        setString(title)
    }
}
