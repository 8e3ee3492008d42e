/*
 * Declares the chat-history store's operations as Kotlin suspend functions seen from Java. Each
 * takes a Continuation and returns Object, which holds either the result or a suspension marker.
 * Rows are addressed by conversation id or message id.
 */
package app.chat.dao;

import com.dormedex.app.entity.HomeChatEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ChatHistoryDao {
    Object insert(HomeChatEntity chatEntity, Continuation<? super Unit> continuation);

    Object getByConversationId(String conversationId, Continuation<? super List<HomeChatEntity>> continuation);

    Object deleteByConversationId(String conversationId, Continuation<? super Unit> continuation);

    Object getById(String id, Continuation<? super HomeChatEntity> continuation);

    Object deleteById(String id, Continuation<? super Unit> continuation);
}
