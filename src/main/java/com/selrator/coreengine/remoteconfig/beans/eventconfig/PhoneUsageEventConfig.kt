/*
 * Serializable config bean holding the phone-usage time window, which defaults to 30 seconds when
 * the key is absent.
 */
package com.selrator.coreengine.remoteconfig.beans.eventconfig

import kotlinx.serialization.Serializable

@Serializable
data class PhoneUsageEventConfig(
    val timeWindowSeconds: Float = 30f,
)
