/*
 * Adapts a plain Kotlin function into a LiveData Observer by forwarding each value to it.
 */
package com.dormedex.app.features.home

import androidx.lifecycle.Observer

class LiveDataObserverWrapper<T>(
    private val function: (T) -> Unit
) : Observer<T> {

    override fun onChanged(value: T) {
        function(value)
    }
}
