/*
 * Holds the engine's remote configuration as a kotlinx-serializable data class whose constructor
 * defaults act as the fallback when fields are missing from the decoded payload. Top-level
 * settings, the upload endpoints and the per-event settings are all plain values. Each event's own
 * settings are kept as an untyped JSON element, built from a typed config object. After
 * construction or decoding, two name-keyed lookup maps are derived from the endpoint and event
 * lists, so callers can find entries by name instead of scanning the lists.
 */
package com.selrator.coreengine.remoteconfig.beans

import com.selrator.collisionevent.configuration.CollisionConfiguration
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AccelerationEventConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStartConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStopConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripSummaryConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.CircleOfCircles
import com.selrator.coreengine.remoteconfig.beans.eventconfig.GeofenceEventConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.KeepAliveEventConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.PhoneMovementEventConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.PhoneUsageEventConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.PrimaryGeofence
import com.selrator.coreengine.remoteconfig.beans.eventconfig.SpeedingEventConfig
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

/**
 * A list field that is present in the decoded JSON replaces its whole default list rather than
 * merging with it, so a payload with one endpoint leaves only that endpoint. Each default event
 * config is encoded with encodeDefaults = true so every default-valued field is written into the
 * JsonElement; without it, fields left at their defaults would be dropped and the element would be
 * nearly empty. Of the 14 default events, dataRecorder, crashDetection, crashDetectionAMD and
 * geofence start disabled. Only automotiveTripSummary sets stopEngineOnDrive. The rawdata and logs
 * endpoints share one path, which is harmless because lookups go by name.
 */
@Serializable
data class CoreEngineRemoteConfigurations(
    val configFetchIntervalHours: Int = 24,
    val engineKillTimeoutHours: Int = 0,
    val geoLock: List<String> = listOf("US"),
    val geoLockTimeoutHours: Int = 24,
    val dataExchange: Boolean = true,
    val logLevel: Int = 5,
    val heartbeat: HeartbeatConfig = HeartbeatConfig(),
    val encryption: Boolean = true,
    val enableExternalSensorProvider:Boolean = false,
    val endpoints: List<Endpoint> = listOf(
        Endpoint(
            "tripSummary", "/drivingbehavior/v3/data"
        ),
        Endpoint(
            "rawdata",
            "/drivingbehavior/analytics/v1/mobileAnalyticsDataUpload"
        ),
        Endpoint(
            "files",
            "/mobileconfigservice/v1/download"
        ),
        Endpoint(
            "events",
            "/drivingbehavior/v3/mobileIntraTripDataUpload"
        ),
        Endpoint(
            "heartbeat",
            "/drivingbehavior/heartbeat/v1/mobileHeartbeatDataUpload"
        ),
        Endpoint(
            "logs",
            "/drivingbehavior/analytics/v1/mobileAnalyticsDataUpload"
        ),
        Endpoint(
            "realtimegps",
            "/drivingbehavior/gps/v1/mobileRealTimeGPSData"
        )
    ),
    val events: List<Event> = listOf(
        Event(
            name = "keepAlive",
            enabled = true,
            stopEngineOnDrive = false,
            keepAliveTimeoutMinutes = 10,
            usesGPS = false,

            config = Json { encodeDefaults = true }.encodeToJsonElement(
                KeepAliveEventConfig()
            )

        ),
        Event(
            name = "automotiveTripStart",
            enabled = true,
            stopEngineOnDrive = false,
            keepAliveTimeoutMinutes = 10,
            usesGPS = true,
            config = Json { encodeDefaults = true }.encodeToJsonElement(
                AutomotiveTripStartConfig()
            )
        ),
        Event(
            name = "automotiveTripStop",
            enabled = true,
            stopEngineOnDrive = false,
            keepAliveTimeoutMinutes = 10,
            usesGPS = true,
            config = Json { encodeDefaults = true }.encodeToJsonElement(
                AutomotiveTripStopConfig()
            )
        ),
        Event(
            name = "dataRecorder",
            enabled = false,
            stopEngineOnDrive = false,
            keepAliveTimeoutMinutes = 0,
            usesGPS = false

        ),
        Event(
            name = "automotiveTripSummary",
            enabled = true,
            stopEngineOnDrive = true,
            keepAliveTimeoutMinutes = 10,
            usesGPS = true,
            config = Json { encodeDefaults = true }.encodeToJsonElement(
                AutomotiveTripSummaryConfig()
            )
        ),
        Event(
            name = "acceleration",
            enabled = true,
            stopEngineOnDrive = false,
            keepAliveTimeoutMinutes = 10,
            usesGPS = true,
            config = Json { encodeDefaults = true }.encodeToJsonElement(
                AccelerationEventConfig()
            )
        ),
        Event(
            name = "speeding",
            enabled = true,
            stopEngineOnDrive = false,
            keepAliveTimeoutMinutes = 10,
            usesGPS = true,
            config = Json { encodeDefaults = true }.encodeToJsonElement(
                SpeedingEventConfig()
            )
        ),
        Event(
            name = "phoneLock",
            enabled = true,
            stopEngineOnDrive = false,
            keepAliveTimeoutMinutes = 10,
            usesGPS = true,
            config = null
            ),
        Event(
            name = "phoneUnlock",
            enabled = true, stopEngineOnDrive = false,
            keepAliveTimeoutMinutes = 10,
            usesGPS = true,
            config = null
            ),
        Event(
            name = "phoneMovement",
            enabled = true,
            stopEngineOnDrive = false,
            keepAliveTimeoutMinutes = 10,
            usesGPS = true,
            config = Json { encodeDefaults = true }.encodeToJsonElement(
                PhoneMovementEventConfig()
            )
        ),
        Event(
            name = "phoneUsage",
            enabled = true,
            stopEngineOnDrive = false,
            keepAliveTimeoutMinutes = 10,
            usesGPS = true,
            config = Json { encodeDefaults = true }.encodeToJsonElement(
                PhoneUsageEventConfig()
            )
        ),
        Event(
            name = "crashDetection",
            enabled = false,
            stopEngineOnDrive = false,
            keepAliveTimeoutMinutes = 10,
            usesGPS = true,

            ),
        Event(
            name = "crashDetectionAMD",
            enabled = false,
            stopEngineOnDrive = false,
            keepAliveTimeoutMinutes = 10,
            usesGPS = true,
            config = Json { encodeDefaults = true }.encodeToJsonElement(
                CollisionConfiguration()
            )
        ),
        Event(
            name = "geofence",
            enabled = false,
            stopEngineOnDrive = false,
            keepAliveTimeoutMinutes = 0,
            usesGPS = false,
            config = Json { encodeDefaults = true }.encodeToJsonElement(
                GeofenceEventConfig(
                    circleOfCircles = CircleOfCircles(),
                    primaryGeofence = PrimaryGeofence()
                )
            )
        ),
    )
) {
    // Built by associateBy over endpoints, so if two entries share a name, the later one wins and
    // the earlier is unreachable through this map. With the defaults, endpointsMap["events"]
    // yields the entry whose path is "/drivingbehavior/v3/mobileIntraTripDataUpload". As a body
    // property it is left out of serialized output, and its initializer runs again after decoding
    // and on copy(), so it always reflects the current endpoints list.
    @Transient
    val endpointsMap: Map<String, Endpoint> = endpoints.associateBy { it.name }

    // Same derivation as endpointsMap, keyed by event name, with the last duplicate kept. The
    // defaults give 14 keys. A name absent from the decoded events list returns null here, so
    // callers must handle a missing event rather than assume the defaults are present.
    @Transient
    val eventsMap: Map<String, Event> = events.associateBy { it.name }
}
