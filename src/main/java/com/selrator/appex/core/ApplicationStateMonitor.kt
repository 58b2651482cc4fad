/*
 * Tracks whether the app process is in the foreground or the background and passes each change to
 * subscribed callbacks. The singleton registers itself with the process lifecycle on the main
 * thread and maps onResume to FOREGROUND and onStop to BACKGROUND. notify() then records the new
 * state and calls the listeners inside a launched coroutine.
 */
package com.selrator.appex.core

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.logging.DeviceSnapshot
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal object ApplicationStateMonitor: DefaultLifecycleObserver, CoroutineScope {

    /**
     * notify() launches in this scope, so listeners run on Dispatchers.IO, one at a time in launch
     * order, never on the main thread.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO.limitedParallelism(1)

    /**
     * Starts as UNKNOWN and stays so until the first lifecycle event's coroutine has run, so
     * currentState() can briefly lag behind the callback that triggered it.
     */
    private var applicationState by Atomic(DeviceSnapshot.ApplicationState.UNKNOWN)
    private val listeners by Atomic(CopyOnWriteArrayList<(DeviceSnapshot.ApplicationState) -> Unit>())

    init {
        // Lifecycle observers must be registered on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            try {
                ProcessLifecycleOwner.get()
                    .lifecycle
                    .addObserver(this@ApplicationStateMonitor)
            } catch (e: Exception) {
                // A failure is only logged; the monitor then stays unregistered, and the state
                // remains UNKNOWN unless the internal enter methods are called directly.
                Log.e("AritySDK", Log.getStackTraceString(e))
            }
        }
    }

    /**
     * [Listener] interface for listening for application state changes
     */
    interface Listener {
        fun onDeviceStateChanged(applicationState: DeviceSnapshot.ApplicationState)
    }

    internal fun onApplicationEntersBackground() {
        notify(DeviceSnapshot.ApplicationState.BACKGROUND)
    }

    internal fun onApplicationEntersForeground() {
        notify(DeviceSnapshot.ApplicationState.FOREGROUND)
    }

    override fun onResume(owner: LifecycleOwner) {
        onApplicationEntersForeground()
        super.onResume(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        onApplicationEntersBackground()
        super.onStop(owner)
    }

    fun subscribe(listener: Listener) {
        // Stores a function reference, so subscribing the same listener twice makes it run twice
        // per change, and nothing here removes it; the copy-on-write list lets notify() iterate
        // while subscribe adds.
        listeners += listener::onDeviceStateChanged
    }

    private fun notify(applicationState: DeviceSnapshot.ApplicationState): Job = launch {
        this@ApplicationStateMonitor.applicationState = applicationState
        listeners.forEach { listener -> listener(applicationState) }
    }

    fun currentState(): DeviceSnapshot.ApplicationState {
        return applicationState
    }
}
