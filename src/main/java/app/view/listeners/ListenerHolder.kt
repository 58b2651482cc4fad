/*
 * Keeps a view's detach listeners in insertion order and notifies them from the most recently
 * added back to the first.
 */
package app.view.listeners

internal class ListenerHolder {

    private val listeners = ArrayList<OnViewDetachListener>()

    fun addListener(listener: OnViewDetachListener) {
        listeners.add(listener)
    }

    fun notifyDetached() = (listeners.lastIndex downTo 0).forEach { listeners[it].onViewDetached() }

    fun removeListener(listener: OnViewDetachListener) {
        listeners.remove(listener)
    }
}
