/*
 * Receives phone-handling callbacks from the driving engine and republishes each one to registered
 * PhoneEvent observers through the observable base class, which takes this class's exception
 * manager and scope as overrides.
 */
package com.selrator.appex.driving.callback

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.PhoneEvent
import com.selrator.appex.core.observable.BaseObservableImpl
import com.selrator.coreengine.beans.CoreEngineEventInfo
import com.selrator.coreEngine.driving.DEMDrivingEngineManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Bridges the engine's phone-handling callbacks to PhoneEvent observers. Each override converts
 * the CoreEngineEventInfo once with Converters.from, then passes it to notify with the matching listener
 * method. Work runs on the given scope, which defaults to Dispatchers.Default.
 */
internal class InternalPhoneEventCallback(
    override val exceptionManager: ExceptionManager,
    override val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) : BaseObservableImpl<PhoneEvent>(), DEMDrivingEngineManager.PhoneHandlingEventListener {

    /**
     * Converters.from runs on the engine's calling thread before notify is entered; notify gets
     * the converted event plus a lambda that routes it to each listener's matching method.
     */
    override fun onIncomingCallConnected(info: CoreEngineEventInfo) {
        notify(Converters.from(info)) { listener, event -> listener.onIncomingCallConnected(event) }
    }

    override fun onIncomingCallDisconnected(info: CoreEngineEventInfo) {
        notify(Converters.from(info)) { listener, event -> listener.onIncomingCallDisconnected(event) }
    }

    /**
     * Outgoing-call events use the same one-to-one mapping, and here the listener method name
     * matches the engine callback name exactly.
     */
    override fun onOutgoingCallDisconnected(info: CoreEngineEventInfo) {
        notify(Converters.from(info)) { listener, event -> listener.onOutgoingCallDisconnected(event) }
    }

    override fun onOutgoingCallPlaced(info: CoreEngineEventInfo) {
        notify(Converters.from(info)) { listener, event -> listener.onOutgoingCallPlaced(event) }
    }

    override fun onPhoneLockEvent(info: CoreEngineEventInfo) {
        notify(Converters.from(info)) { listener, event -> listener.onPhoneLockEvent(event) }
    }

    override fun onPhoneMovementEvent(info: CoreEngineEventInfo) {
        notify(Converters.from(info)) { listener, event -> listener.onPhoneMovementEvent(event) }
    }

    /**
     * The engine's onPhoneUnLockEvent maps to the listener's onPhoneUnlockEvent, so renaming
     * either side must keep this pairing.
     */
    override fun onPhoneUnLockEvent(info: CoreEngineEventInfo) {
        notify(Converters.from(info)) { listener, event -> listener.onPhoneUnlockEvent(event) }
    }

    /**
     * Usage events also convert once per engine callback before being handed to notify.
     */
    override fun onPhoneUsageEvent(info: CoreEngineEventInfo) {
        notify(Converters.from(info)) { listener, event -> listener.onPhoneUsageEvent(event) }
    }
}
