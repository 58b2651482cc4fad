/*
 * Data classes that nest into one heartbeat message, with value equality and copy. The body groups
 * device, app, stats and status parts. Stats in turn hold a timestamp and a location.
 */
package com.selrator.coreEngine.heartbeat.core.model

/**
 * One heartbeat: who sends it (header) and the state of the device, the app and the engine (body).
 */
data class HeartbeatPayload(val header: HeartbeatHeader, val body: HeartbeatBody)

/**
 * clientMessageId is the only header string that must be present. The customer fields may be null.
 */
data class HeartbeatHeader(
    val customerId: String?,
    val customerKey: String?,
    val timestamp: Long,
    val clientMessageId: String,
    val customerSecret: String?
)

data class HeartbeatBody(
    val deviceInfo: HeartbeatDeviceInfo,
    val appInfo: HeartbeatAppInfo,
    val stats: HeartbeatStats,
    val configTimestamp: Long,
    val actionTimeStamp: Long,
    val status: HeartbeatStatus
)

data class HeartbeatDeviceInfo(
    val platformVersion: String,
    val deviceModel: String,
    val osVersion: String,
    val connectedNetwork: String,
    val isWifiConnected: Boolean,
    val device_uptime: Long
)

/**
 * engineVersion may be null, while engineType must always be set.
 */
data class HeartbeatAppInfo(
    val engineVersion: String?,
    val engineType: String,
    val engineBuild: Long,
    val androidSdk: Int,
    val memoryAlloc: Long,
    val isBgRestricted: Boolean
)

data class HeartbeatStats(
    val fcmToken: String,
    val engineMode: Int,
    val failedUploads: Int,
    val uploadedTrips: Int,
    val invalidTrips: Int,
    val recordedTrips: Int,
    val lastUpdateTime: HeartbeatTimestamp,
    val location: HeartbeatLocation
)

/**
 * Wraps a single Long, so the last update time is a nested object in stats rather than a bare
 * number.
 */
data class HeartbeatTimestamp(val timestamp: Long)

data class HeartbeatLocation(val latitude: Double, val longitude: Double)

data class HeartbeatStatus(val isSuccess: Boolean, val errorMsg: String)
