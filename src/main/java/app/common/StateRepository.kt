package app.common

import androidx.lifecycle.MutableLiveData

/**
 * Shared state of the chat screens.
 */
object StateRepository {

    /** True when a message's action popup opens. */
    val popupState = MutableLiveData<Boolean>()
}
