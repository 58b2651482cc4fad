/*
 * Remote heartbeat settings; any field absent from the serialized input takes these defaults, so
 * heartbeat stays disabled unless turned on.
 */
package com.selrator.coreengine.remoteconfig.beans

import kotlinx.serialization.Serializable

@Serializable
data class HeartbeatConfig(
    val enabled: Boolean = false,
    val uploadIntervalHrs: Int = 24,
    val ttlHours: Int = 72,
    val limitPerDay: Int = 3
)
