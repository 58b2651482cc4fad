package com.selrator.appex.core.api.driving

/**
 * Phone-handling events during a trip: calls, lock state, movement and use of the phone.
 */
interface PhoneEvent {
    fun onIncomingCallConnected(event: DrivingEvent) {}
    fun onIncomingCallDisconnected(event: DrivingEvent) {}
    fun onOutgoingCallPlaced(event: DrivingEvent) {}
    fun onOutgoingCallDisconnected(event: DrivingEvent) {}
    fun onPhoneLock(event: DrivingEvent) {}
    fun onPhoneUnlock(event: DrivingEvent) {}
    fun onPhoneMovement(event: DrivingEvent) {}
    fun onPhoneUsage(event: DrivingEvent) {}
}
