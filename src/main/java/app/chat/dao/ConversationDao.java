/*
 * Declares synchronous insert, lookup and delete operations for conversation entities, keyed by
 * conversation id or user id.
 */
package app.chat.dao;

import com.dormedex.app.entity.HomeConversationEntity;

import java.util.List;

public interface ConversationDao {
    void insert(HomeConversationEntity conversation);

    List<HomeConversationEntity> getByUserId(String userId);

    HomeConversationEntity getById(String id);

    void deleteById(String id);

    void deleteByUserId(String userId);
}
