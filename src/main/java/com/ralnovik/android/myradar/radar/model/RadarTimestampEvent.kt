/*
 * Holds a timestamp string together with a background flag and a text colour value.
 */
package com.ralnovik.android.myradar.radar.model

data class RadarTimestampEvent constructor(
    val timestamp: String,
    val showBackground: Boolean,
    val textColor: Int
)
