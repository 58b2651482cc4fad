/*
 * Relays connectivity updates from the monitor to a conflated state channel that drives the
 * network error display, where true means the error is shown. Each change in display state starts
 * a quiet period before the next change is accepted. That period is 10 s after showing, 10 min
 * after hiding and one hour after a user dismissal.
 */
package com.ralnovik.android.myradar.messaging.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import logging.Logger
import app.net.ConnectivityMonitor

/**
 * Manages connectivity alert display depending on passed connectivity status info
 */
class ConnectivityAlertModule(
    scope: CoroutineScope,
    networkStatusTracker: ConnectivityMonitor
) {
    /**
     * Conflated, so a slow collector sees only the latest display state, and trySend never
     * suspends.
     */
    val stateChannel = Channel<Boolean>(Channel.CONFLATED)

    private var nextShowTimeMs = 0L
    var networkErrorShown = false

    var getTimeMs: () -> Long = { System.currentTimeMillis() }
        private set

    init {
        scope.launch {
            while (true) {
                val hasFailure = networkStatusTracker.connectivityChannel.receive()
                // Only a real change gets through, and one arriving before nextShowTimeMs is
                // dropped, not queued, until the monitor sends again.
                if (hasFailure != networkErrorShown) {
                    runIfShowTimeReached {
                        Logger.info("Network error display state change, connectivity $hasFailure")

                        // For example, showing at t=1000 allows the next change only after
                        // t=11000.
                        nextShowTimeMs =
                            getTimeMs() + if (hasFailure) NETWORK_ERROR_SHOWN_MS else NETWORK_ERROR_HIDDEN_MS

                        stateChannel.trySend(hasFailure)
                        networkErrorShown = hasFailure
                    }
                }
            }
        }
    }

    private fun runIfShowTimeReached(block: () -> Unit) {
        Logger.log("State change check: ${getTimeMs()} -> $nextShowTimeMs")
        if (getTimeMs() > nextShowTimeMs) {
            block()
        }
    }

    fun onDismissed() {
        Logger.info("User dismissed network display experience")
        // Dismissal hides the error at once and blocks showing it again for an hour.
        nextShowTimeMs = getTimeMs() + NETWORK_ERROR_DISMISSED_MS
        Logger.log("Next possible show event $nextShowTimeMs, time now ${getTimeMs()}")

        networkErrorShown = false
        stateChannel.trySend(false)
    }

    companion object {
        private const val NETWORK_ERROR_SHOWN_MS = 10_000L
        private const val NETWORK_ERROR_HIDDEN_MS = 600_000L
        private const val NETWORK_ERROR_DISMISSED_MS = 3600_000L
    }
}
