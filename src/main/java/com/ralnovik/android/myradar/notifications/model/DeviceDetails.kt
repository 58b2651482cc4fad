/*
 * Serializable record of a device's id, coordinates and token, with default platform and version
 * values.
 */
package com.ralnovik.android.myradar.notifications.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceDetails(
    val id: String,
    val lat: Double,
    val lon: Double,
    val token: String,
    val platform: String = "android.myradar",
    val version: Int = 6
)
