package com.selrator.appex.core.observable

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.operators.Atomic
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps a set of listeners and delivers events to them on a coroutine. Every access to the set
 * locks on the set object itself.
 */
internal abstract class BaseObservableImpl<ListenerType> :
    BaseObservable<ListenerType> {

    private val listenerSet: MutableSet<ListenerType> by Atomic(mutableSetOf())
    open val exceptionManager: ExceptionManager? = null
    open val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Read-only copy of the set. If building it fails, an empty set is returned instead.
     */
    val listeners: Set<ListenerType>
        get() = synchronized(listenerSet) {
            try {
                Collections.unmodifiableSet(listenerSet.toSet())
            } catch (e: Exception) {
                mutableSetOf()
            }
        }

    /**
     * The JVM monitor is reentrant, so calling unregisterListener while holding the lock does not
     * deadlock. Registering the same listener twice leaves one entry.
     */
    override fun registerListener(listener: ListenerType): Unit =
        synchronized(listenerSet) {
            unregisterListener(listener)
            try {
                listenerSet.add(listener)
            } catch (e: Exception) {
                // failures while adding are ignored
            }
        }

    /**
     * Unregistering a listener that was never registered does nothing.
     */
    override fun unregisterListener(listener: ListenerType): Unit =
        synchronized(listenerSet) {
            try {
                if (listenerSet.isNotEmpty() && listenerSet.contains(listener)) {
                    listenerSet.remove(listener)
                }
            } catch (e: Exception) {
                // failures while removing are ignored
            }
        }

    /**
     * Returns at once, and listeners run one after another on scope. onComplete runs even when
     * there are no listeners or one of them throws.
     */
    fun <T> notify(
        data: T,
        onComplete: () -> Unit = {},
        event: suspend (ListenerType, T) -> Unit
    ) {
        scope.launch {
            try {
                listeners.takeIf { it.isNotEmpty() }?.forEach { listener ->
                    try {
                        event(listener, data)
                    } catch (e: Exception) {
                        // a failing listener must not stop the others
                    }
                }
            } catch (e: Exception) {
                // errors are swallowed; onComplete still runs
            } finally {
                onComplete()
            }
        }
    }

    /**
     * Same contract as above, for events without a payload that do not suspend.
     */
    fun notify(onComplete: () -> Unit = {}, event: (ListenerType) -> Unit) {
        scope.launch {
            try {
                listeners.takeIf { it.isNotEmpty() }?.forEach { listener ->
                    try {
                        event(listener)
                    } catch (e: Exception) {
                        // a failing listener must not stop the others
                    }
                }
            } catch (e: Exception) {
                // errors are swallowed; onComplete still runs
            } finally {
                onComplete()
            }
        }
    }
}
