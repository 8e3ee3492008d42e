/*
 * Runs a suspending request on Dispatchers.IO and returns a Result, with the value in Success or a
 * thrown exception mapped to an ApiException subtype in Error.
 */
package app.api

import app.api.ApiException.ClientException
import app.api.ApiException.NetworkException
import app.api.ApiException.ServerException
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 仓库工具类：在 IO 线程执行请求，并把异常转换为错误结果
 */
object ChatRepository {
    suspend fun <T : Any> requestSafely(block: suspend () -> T): Result<T> {

        // The value of the try/catch expression becomes the value of withContext.
        return withContext(Dispatchers.IO) {
            try {

                Result.Success(block())
            } catch (e: SocketTimeoutException) {

                // This catch comes before the general Exception catch, so a timeout is reported as
                // a ServerException.
                Result.Error(ServerException("请求超时，请检查您的网络连接并稍后再试。"))
            } catch (e: Exception) {
                val errorMsg = e.message

                // Other errors are mapped by message text: "Unable to resolve host ..." and
                // "Failed to connect to ..." get fixed texts, and a null message gives
                // NetworkException.
                if (errorMsg != null) {
                    if (errorMsg.contains("Unable to resolve host")) {

                        Result.Error(ClientException("请求超时，请检查您的网络连接并稍后再试。"))
                    } else if (errorMsg.contains("Failed to connect to")) {

                        Result.Error(ClientException("网络连接失败， 请检查网络。"))
                    } else {

                        // Any other message is passed on unchanged.
                        Result.Error(ClientException("${e.message}"))
                    }
                } else Result.Error(NetworkException("未知错误"))
            }
        }
    }

}
