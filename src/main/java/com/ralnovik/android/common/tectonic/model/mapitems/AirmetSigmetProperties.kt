/*
 * Maps a serialized air-sigmet object onto properties, renaming keys such as rawAirSigmet and
 * altitudeHi2 to shorter names.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys fall back to defaults: empty text, UNKNOWN hazard, severity 0 and altitudes of -1.
 */
@Serializable
class AirmetSigmetProperties(
    @SerialName("airSigmetType")
    val type: String = "",
    val hazard: AirmetHazard = AirmetHazard.UNKNOWN,
    val severity: Int = 0,
    @SerialName("rawAirSigmet")
    val text: String = "",
    @SerialName("altitudeLow1")
    val minFtMsl: Int = -1,
    @SerialName("altitudeHi2")
    val maxFtMsl: Int = -1
)
