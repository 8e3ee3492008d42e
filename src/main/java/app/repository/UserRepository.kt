/*
 * Exposes user account calls as suspend functions, each delegating to NetworkManager.safeApiCall,
 * so every result comes back in whatever form that wrapper returns.
 */
package app.repository

import com.dormedex.app.entity.DataEntity
import com.dormedex.app.network.NetworkManager

class UserRepository {

    suspend fun bindMobile(entity: DataEntity) = NetworkManager.safeApiCall { NetworkManager.apiService.bindingMobile(entity) }

    suspend fun getPhoneCode(entity: DataEntity) = NetworkManager.safeApiCall { NetworkManager.apiService.getPhoneCode(entity) }

    /**
     * Unlike the other calls here, the version check goes through apiService2 rather than
     * apiService.
     */
    suspend fun getSystemVersion(platform: String, versionName: String) = NetworkManager.safeApiCall { NetworkManager.apiService2.getSystemVersion(platform, versionName) }

    suspend fun getTemporaryToken() = NetworkManager.safeApiCall { NetworkManager.apiService.getTemporaryToken() }

    suspend fun login(account: String, password: String, device: String) = NetworkManager.safeApiCall { NetworkManager.apiService.login(account, password, device) }

}
