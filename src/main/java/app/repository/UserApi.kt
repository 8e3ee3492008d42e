/*
 * Groups user requests as suspend calls, each wrapped in NetworkManager.safeApiCall: logout, name
 * change, avatar and file uploads, and Weixin binding.
 */
package app.repository

import com.dormedex.app.entity.DataEntity
import com.dormedex.app.network.NetworkManager
import app.common.UserSession
import okhttp3.MultipartBody

class UserApi {
    /**
     * UserSession.userId is read when the call runs, so the request carries whichever id is set at
     * that moment.
     */
    suspend fun logout() =
        NetworkManager.safeApiCall { NetworkManager.apiService.logoutUser(UserSession.userId) }

    suspend fun updateUserName(entity: DataEntity) =
        NetworkManager.safeApiCall { NetworkManager.apiService.updateUserName(entity) }

    /**
     * Callers must build the MultipartBody.Part, which is passed to the service as given.
     */
    suspend fun uploadAvatar(file: MultipartBody.Part) =
        NetworkManager.safeApiCall { NetworkManager.apiService.updateAvatar(file) }

    suspend fun uploadFile(file: MultipartBody.Part) =
        NetworkManager.safeApiCall { NetworkManager.apiService.uploadFile(file) }

    suspend fun bindWeixin(entity: DataEntity) =
        NetworkManager.safeApiCall { NetworkManager.apiService.bindingWeixin(entity) }
}
