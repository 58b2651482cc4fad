/*
 * Groups a per-station product with its elevation position and radar station code.
 */
package com.ralnovik.android.myradar.radar.model

data class PerStationInfo(
    val perStationProduct: PerStationProduct,
    val perStationElevationPosition: Int,
    val radarStationCode: String
)
