package app.common

import androidx.lifecycle.MutableLiveData
import com.dormedex.app.entity.WebBean

/**
 * App-wide UI events that one screen posts and another observes.
 */
object UiStateHolder {

    /** A value that may be set from any thread; both calls post to the main thread. */
    class StateEvent<T> : MutableLiveData<T>() {
        fun post(value: T) = postValue(value)

        fun update(value: T) = postValue(value)
    }

    /** "1" after a guest has logged in. */
    val success = MutableLiveData<String>()

    /** A tapped citation link to open. */
    val loading = MutableLiveData<WebBean>()

    /** The same event as [loading], under the name the home chat uses. */
    val openWebEvent: MutableLiveData<WebBean>
        get() = loading

    /** The prompt and image an image viewer hands back for AI editing. */
    val complete = StateEvent<WebBean>()

    /** True when a message's text menu opens. */
    val empty = StateEvent<Boolean>()
}
