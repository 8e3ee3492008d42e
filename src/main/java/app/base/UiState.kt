package app.base

/**
 * State of one request as a screen shows it: nothing yet, a result, or an error message.
 */
sealed class UiState<out T> {
    object Idle : UiState<Nothing>()

    data class Success<T>(val data: T) : UiState<T>()

    data class Error(val message: String) : UiState<Nothing>()
}
