package com.selrator.coreEngine.broadcast

/**
 * Actions of the broadcasts between the engine and its recording service.
 */
object BroadcastActions {
    const val STOP_TRIP_ACTION = "com.selrator.coreEngine.STOP_TRIP"
    const val RESUME_TRIP_ACTION = "com.selrator.coreEngine.RESUME_TRIP"
    const val OBJECTION_ACTION = "com.selrator.coreEngine.OBJECTION"
}
