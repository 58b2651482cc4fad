/*
 * Translates precipitation condition codes into a pair of a string resource id and an ARGB color
 * held in a Long; mapCondition just forwards to mapConditionToColor.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import com.ralnovik.android.myradarpro.R.string as StringResources

object PrecipitationColors {
    fun mapCondition(condition: String): Pair<Int, Long> {
        return mapConditionToColor(condition)
    }

    // Maps a condition code to its label and ARGB color; unknown codes get a transparent color.
    fun mapConditionToColor(rawCondition: String): Pair<Int, Long> {
        // The code is uppercased first, so "wet_rain" and "WET_RAIN" both yield wetRain with
        // 0xFF008000, a green that WET_ACTIVE_RADAR shares. The fallback color 0 has alpha 0, so
        // unknown codes draw nothing visible.
        return when (rawCondition.uppercase()) {
            "DRY" -> StringResources.dry to 0xFFFFFFFF
            "FROZEN_SNOW" -> StringResources.frozenSnow to 0xFF87CEFA
            "FROZEN_PREVIOUS_PRECIP" -> StringResources.frozenPreviousPrecip to 0xFF00BFFF
            "MIXED_FREEZING_RAIN" -> StringResources.mixedFreezingRain to 0xFF800080
            "WET_MELT" -> StringResources.wetMelt to 0xFF32CD32
            "WET_RAIN" -> StringResources.wetRain to 0xFF008000
            "FROZEN_BLKICE" -> StringResources.frozenBlackIce to 0xFFD3D3D3
            "WET_ACTIVE_RADAR" -> StringResources.wetActiveRadar to 0xFF008000
            "MIXED_MELT" -> StringResources.mixedMelt to 0xFFEE82EE
            "WET_SNOW" -> StringResources.wetSnow to 0xFF90EE90
            "WET_PREVIOUS_RAIN" -> StringResources.wetPreviousRain to 0xFF006400
            "MIXED_SNOW" -> StringResources.mixedSnow to 0xFF9932CC
            else -> StringResources.noCondition to 0.toLong()
        }
    }
}
