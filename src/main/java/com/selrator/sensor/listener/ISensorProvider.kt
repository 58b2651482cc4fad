package com.selrator.sensor.listener

import com.google.android.gms.location.ActivityTransitionRequest

/**
 * Where the engine gets its motion activity and activity transitions; a host may set its own
 * provider while the engine is shut down.
 */
interface ISensorProvider {
    fun startMotionActivityUpdates(listener: ISensorListener, intervalMillis: Long)
    fun stopMotionActivityUpdates()
    fun startTransitionActivityUpdates(listener: ISensorListener, request: ActivityTransitionRequest)
    fun stopTransitionActivityUpdates()
}
