/*
 * Airmet hazard kinds, each holding display text that AirmetSigmet shows as its summary.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AirmetHazard(val hazardString: String) {
    ICE("ICE"),
    IFR("IFR"),
    /**
     * The JSON value for this hazard contains a space, so the constant name cannot match it.
     */
    @SerialName("MTN OBSCN")
    MTN_OBSCN("MTN OBSCN"),
    CONVECTIVE("CONVECTIVE"),
    TURB("TURB"),
    UNKNOWN("UNKNOWN")
}
