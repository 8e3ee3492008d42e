/*
 * Adapts a lambda to a LiveData Observer that hands every value to it. Equality and hash code
 * follow the wrapped lambda, so two wrappers around the same function compare equal.
 */
package com.dormedex.app.features.login.views

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class SplashActivityObserver(
    private val function: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Any Observer that is also a FunctionAdapter with an equal delegate counts as equal, even if
     * it is another class.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*>) {
            return other is FunctionAdapter && function == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int = function.hashCode()
}
