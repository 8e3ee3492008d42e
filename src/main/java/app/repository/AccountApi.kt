/*
 * Wraps two account requests, a phone-code fetch and a password update, each sent through
 * NetworkManager.safeApiCall using a service reference stored once.
 */
package app.repository

import com.dormedex.app.entity.DataEntity
import com.dormedex.app.network.NetworkManager

class AccountApi {
    private val apiService = NetworkManager.apiService

    suspend fun fetchPhoneCode(entity: DataEntity) =
        NetworkManager.safeApiCall { apiService.getPhoneCode(entity) }

    suspend fun updatePassword(entity: DataEntity) =
        NetworkManager.safeApiCall { apiService.updatePwd(entity) }

}
