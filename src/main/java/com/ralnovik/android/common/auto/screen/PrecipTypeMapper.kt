/*
 * Maps a precipitation type name to the Android string resource ID that labels it; toPrecipCode
 * just forwards to lookupPrecipCode, which matches the upper-cased name against a fixed table.
 */
package com.ralnovik.android.common.auto.screen

import com.ralnovik.android.myradarpro.R.string as TectonicStringIds
import com.ralnovik.android.myradarpro.R.string as StringResources

fun toPrecipCode(magSysPrecipTypeString: String): Int = lookupPrecipCode(magSysPrecipTypeString)

fun lookupPrecipCode(magSysPrecipTypeString: String): Int {
    // Upper-casing makes the match case-insensitive, so "wet_rain" and "WET_RAIN" both give
    // wetRain, and any name not listed yields precip_type_unknown instead of failing.
    return when (magSysPrecipTypeString.uppercase()) {
        "DRY" -> TectonicStringIds.dry
        "FROZEN_BLKICE" -> TectonicStringIds.frozenBlackIce
        "FROZEN_PREVIOUS_PRECIP" -> TectonicStringIds.frozenPreviousPrecip
        "FROZEN_SNOW" -> TectonicStringIds.frozenSnow
        "MIXED_FREEZING_RAIN" -> TectonicStringIds.mixedFreezingRain
        "MIXED_MELT" -> TectonicStringIds.mixedMelt
        "MIXED_SNOW" -> TectonicStringIds.mixedSnow
        "WET_ACTIVE_RADAR" -> TectonicStringIds.wetActiveRadar
        "WET_MELT" -> TectonicStringIds.wetMelt
        "WET_PREVIOUS_RAIN" -> TectonicStringIds.wetPreviousRain
        "WET_RAIN" -> TectonicStringIds.wetRain
        "WET_SNOW" -> TectonicStringIds.wetSnow
        else -> StringResources.precip_type_unknown
    }
}
