/*
 * Remote acceleration and deceleration thresholds plus a suppression window in seconds; any field
 * absent from the serialized input takes these defaults.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
data class AccelerationEventConfig(
    val accelThreshold: Float = 3.17398f,
    val deaccelThreshold: Float = 3.17398f,
    val suppressionWindowSeconds: Int = 10
)
