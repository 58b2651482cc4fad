package com.selrator.appex.core.api.driving

/**
 * Phone-handling events during a trip: calls, lock state, movement and use of the phone.
 */
interface PhoneEvent {
    fun onIncomingCallConnected(event: DrivingEvent) {}
    fun onIncomingCallDisconnected(event: DrivingEvent) {}
    fun onOutgoingCallPlaced(event: DrivingEvent) {}
    fun onOutgoingCallDisconnected(event: DrivingEvent) {}
    fun onPhoneLockEvent(event: DrivingEvent) {}
    fun onPhoneUnlockEvent(event: DrivingEvent) {}
    fun onPhoneMovementEvent(event: DrivingEvent) {}
    fun onPhoneUsageEvent(event: DrivingEvent) {}
}
