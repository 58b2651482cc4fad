/*
 * Describes one commute as pre-formatted text fields plus its GPS trail, for
 * kotlinx.serialization.
 */
package com.ralnovik.android.myradar.mydrives.model

import com.ralnovik.android.myradar.mydrives.LatLngListSerializer
import com.google.android.gms.maps.model.LatLng
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding works with missing keys; the LatLng list needs the custom
 * serializer.
 */
@Serializable
data class MyDrivesCommute(
        val commuteId: String = "",
        val originPlaceName: String = "",
        val destinationPlaceName: String = "",
        val durationText: String = "",
        val departTimeText: String = "",
        @Serializable(with = LatLngListSerializer::class) val gpsTrail: List<LatLng> = listOf()
)
