/*
 * Adapts a Kotlin lambda into a LiveData Observer whose equality and hash come from the wrapped
 * function instance.
 */
package com.ralnovik.android.myradar.layers.satellite

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer backed by a function; equality and hash follow the wrapped function.
class FunctionObserver<T> (private val function: (t: T) -> Unit): Observer<T>,
    FunctionAdapter {
    override fun onChanged(value: T) = function(value)

    override fun getFunctionDelegate(): kotlin.Function<*> = function

    /**
     * Equal only to another Observer that is also a FunctionAdapter with an equal delegate, so two
     * wrappers of the same lambda instance compare equal.
     */
    override fun equals(other: Any?): Boolean =
        other is androidx.lifecycle.Observer<*> &&
                other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() = getFunctionDelegate().hashCode()
}
