package events

import androidx.lifecycle.MutableLiveData

/**
 * App-wide one-shot events.
 */
object AppEvents {
    private val urlToOpen = MutableLiveData<String>()

    /**
     * A link the user tapped and that a screen should open.
     */
    @JvmStatic
    fun urlToOpen(): MutableLiveData<String> = urlToOpen
}
