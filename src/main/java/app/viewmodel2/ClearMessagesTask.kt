package app.viewmodel2

import com.dormedex.app.entity.DataEntity
import com.dormedex.app.network.NetworkManager
import com.dormedex.app.network.Resource
import kotlinx.coroutines.delay

/**
 * Waits delay milliseconds, then deletes the messages listed in entity.messageIds on the server
 * (DELETE /dify/msg/del).
 */
suspend fun clearMessagesTask(delay: Int, viewModel: MainViewModel, entity: DataEntity): Resource<Boolean> {
    delay(delay.toLong())
    return NetworkManager.safeApiCall { NetworkManager.apiService.deleteMessage(entity) }
}
