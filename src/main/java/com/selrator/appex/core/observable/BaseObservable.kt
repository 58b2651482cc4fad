package com.selrator.appex.core.observable

/**
 * A source of events that listeners register with and unregister from.
 */
interface BaseObservable<ListenerType> {
    fun registerListener(listener: ListenerType)
    fun unregisterListener(listener: ListenerType)
}
