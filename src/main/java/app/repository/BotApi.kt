/*
 * Exposes bot list, create, update, delete, message paging and read marking as suspend calls. Each
 * call wraps one apiService request in NetworkManager.safeApiCall, and the service is looked up on
 * every call instead of being stored.
 */
package app.repository

import com.dormedex.app.entity.DataEntity
import com.dormedex.app.network.NetworkManager

class BotApi {
    suspend fun getBotList() =
        NetworkManager.safeApiCall { NetworkManager.apiService.getOcBotList() }

    suspend fun postBot(entity: DataEntity) =
        NetworkManager.safeApiCall { NetworkManager.apiService.postOcBot(entity) }

    suspend fun deleteBot(botId: String) =
        NetworkManager.safeApiCall { NetworkManager.apiService.deleteOcBot(botId) }

    suspend fun putBot(botId: String, entity: DataEntity) =
        NetworkManager.safeApiCall { NetworkManager.apiService.putOcBot(botId, entity) }

    /**
     * lastId and pageSize are passed to the service unchanged, with no defaults or checks here.
     */
    suspend fun getBotMessages(botId: String, lastId: String, pageSize: Int) =
        NetworkManager.safeApiCall { NetworkManager.apiService.getOcBotMessagesList(botId, lastId, pageSize) }

    suspend fun postBotRead(botId: String) =
        NetworkManager.safeApiCall { NetworkManager.apiService.postBotRead(botId) }
}
