/*
 * Wraps a one-argument function as a LiveData Observer that passes each changed value to it.
 * Equality and hash code follow the wrapped function, so any Observer that is also a
 * FunctionAdapter delegating to the same function compares equal.
 */
package com.ralnovik.android.myradar.toolbar

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>,
    FunctionAdapter {

    /**
     * Calls the wrapped function with the changed value as argument
     */
    override fun onChanged(t: T) {
        function.invoke(t)
    }

    override val functionDelegate: kotlin.Function<*>
        get() = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

}
