/*
 * Declares the driving engine's controls: start it with an ArityConfig, query its status and
 * whether a trip is running, and attach listeners. There are three kinds of listener: Listener for
 * engine state, TripEvent for in-trip events and PostTripEvent for summaries. Each register method
 * has a matching unregister method.
 */
package com.selrator.appex.core.api.driving

import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.driving.PostTripEvent
import com.selrator.appex.core.api.driving.TripEvent
import com.selrator.appex.core.api.registration.ArityConfig

interface ArityDriving {
    fun start(config: ArityConfig)
    fun fetchDrivingEngineStatus(): DrivingEngineStatus
    fun listen(listener: ArityDriving.Listener)
    fun onTripRecordingStopped()
    fun refreshUserCredentials()
    fun registerDrivingEvents(listener: TripEvent)
    fun registerSummaryEvents(listener: PostTripEvent)
    fun unregisterDrivingEvents(listener: TripEvent)
    fun unregisterSummaryEvents(listener: PostTripEvent)
    fun requestLogs()
    fun stopListening()
    fun shutdown()
    fun updateAdId(adId: String): Boolean
    /**
     * Only the path of the mock files is required; fastMocking defaults to false and cadence to
     * 0.3.
     */
    fun startMockTrip(mockFilesPath: String, fastMocking: Boolean = false, cadence: Double = 0.3)
    fun isInTrip(): Boolean
    fun stopTrip()
    fun isDrivingEngineRunning(): Boolean

    /**
     * Receives the outcome of starting the driving engine and its later stops.
     */
    interface Listener {
        fun onDrivingEngineStartSuccessful()
        fun onDrivingEngineStartFailed(errorMsg: String)
        fun onDrivingEngineShutdown()
        fun onDrivingEngineMissingPermissions(missingPermissions: List<String>)
        fun onDrivingEngineTripStop()
    }
}
