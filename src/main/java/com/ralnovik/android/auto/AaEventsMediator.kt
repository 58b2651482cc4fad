/*
 * Turns three calls into objects emitted on one shared flow of type Any. Each call launches a
 * coroutine in the given scope, logs and emits. With no replay or buffer, emit waits for every
 * current collector, and an event sent while nothing collects is dropped.
 */
package com.ralnovik.android.auto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import logging.Logger

class AaEventsMediator(
    private val mainCoroutineScope: CoroutineScope
) {

    private val _events = MutableSharedFlow<Any>()
    private val _eventsFlow = _events.asSharedFlow()

    val eventsFlow = _eventsFlow

    fun launchSubscription() {
        mainCoroutineScope.launch {
            Logger.log("onLaunchSubscription")
            _events.emit(AaEvent2.LaunchSubscription)
        }
    }

    fun startPrivacyConsentScreen() {
        mainCoroutineScope.launch {
            Logger.log("onStartLaunchActivity")
            _events.emit(AaLaunchEvent)
        }
    }

    fun onFinishConsentScreen() {
        mainCoroutineScope.launch {
            Logger.log("onLaunchActivityFinished")
            _events.emit(AaEvent)
        }
    }
}
