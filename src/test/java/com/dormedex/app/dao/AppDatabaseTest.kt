/*
 * Writes a chat history row through the app's own Room database, writes it again under the same id
 * with a changed answer, and expects one row back for its conversation, carrying the second
 * answer. It then deletes that row by id and checks it is gone, and finally stores a conversation
 * entry and reads it back by user id.
 */
package com.dormedex.app.dao

import androidx.test.core.app.ApplicationProvider
import com.dormedex.app.entity.HomeChatEntity
import com.dormedex.app.entity.HomeConversationEntity
import com.dormedex.app.entity.Node
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    @Test
    fun chatHistoryRowIsStoredAndReadBack() = runBlocking {
        val db = AppDatabase.getDatabase(ApplicationProvider.getApplicationContext())
        val row = HomeChatEntity(
            answer = "你好", conversationId = "c1", createdAt = 5, id = "m1",
            inputs = HomeChatEntity.Inputs(webSearch = "1"), retrieverResources = null,
            feedback = HomeChatEntity.FeedBack("like"), userId = "u1",
            nodes = arrayListOf(Node(0, "search", 1))
        )
        db.chatHistoryDao().insert(row)
        db.chatHistoryDao().insert(row.copy(answer = "你好！"))

        val read = db.chatHistoryDao().getByConversationId("c1")
        // In the expected row, messageFiles and retrieverResources are empty lists even though the
        // written row left retrieverResources null: that is how the DAO hands these fields back.
        assertEquals(listOf(row.copy(answer = "你好！", messageFiles = emptyList(), retrieverResources = emptyList())), read)
        db.chatHistoryDao().deleteById("m1")
        assertNull(db.chatHistoryDao().getById("m1"))

        db.chatTimeDao().insert(HomeConversationEntity(id = "c1", name = "first", userId = "u1"))
        assertEquals("first", db.chatTimeDao().getByUserId("u1").single().name)
    }
}
