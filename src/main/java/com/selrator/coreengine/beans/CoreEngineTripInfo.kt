package com.selrator.coreengine.beans

/**
 * A drive the engine is recording or has recorded. Locations are "latitude,longitude" text,
 * distances in miles, speeds in miles per hour and durations in seconds.
 */
class CoreEngineTripInfo(
    val tripID: String?,
    val startTime: Long,
    val startLocation: String?
) {
    var referenceData: String? = null
    var endTime: Long = startTime
    var endLocation: String? = startLocation
    var distanceCovered: Double = 0.0
    var duration: Long = 0
    var averageSpeed: Double = 0.0
    var maximumSpeed: Double = 0.0
    var idleTime: Long = 0
    var terminationId: Int = 0
    var terminationType: Int = 0
    var eventList: List<CoreEngineEventInfo>? = null
    var mileageWhileSpeeding: Double = 0.0
    var gpsTrailArray: List<CoreEngineLocation>? = null
    var tripPreambleArray: List<CoreEngineLocation>? = null
    var metadata: String? = null
    var startBatteryLevel: Float = 0f
    var endBatteryLevel: Float = 0f
}
