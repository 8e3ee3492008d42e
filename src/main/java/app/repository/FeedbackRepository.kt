/*
 * Wraps two feedback calls, submitting a result and uploading one multipart file, each through
 * NetworkManager.safeApiCall on the shared apiService.
 */
package app.repository

import com.dormedex.app.entity.FeedBackResult
import com.dormedex.app.network.NetworkManager
import okhttp3.MultipartBody

class FeedbackRepository {
    private val apiService = NetworkManager.apiService

    suspend fun feedback(result: FeedBackResult) = NetworkManager.safeApiCall { apiService.feedback(result) }

    suspend fun uploadFile(file: MultipartBody.Part) = NetworkManager.safeApiCall { apiService.uploadFile(file) }
}
