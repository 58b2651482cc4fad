/*
 * Lists map tile types for Earth, Mars and Star Citizen bodies. The aviation and Earth flags come
 * from lists in EarthTileTypes.
 */
package com.ralnovik.android.common.tectonic.model

import app.tectonic.EarthTileTypes

enum class MapTileType {
    EarthTileTypeGray,
    EarthTileTypeRoads,
    EarthTileTypeAerial,
    EarthTileTypeVFR,
    EarthTileTypeIFR,
    EarthTileTypeIFRHigh,

    MarsTileType,
    StarCitizenTileTypeYela,
    StarCitizenTileTypeDaymar,
    StarCitizenTileTypeCellin,
    StarCitizenTileTypeHurston,
    StarCitizenTileTypeArial,
    StarCitizenTileTypeAberdeen,
    StarCitizenTileTypeMagda,
    StarCitizenTileTypeIta,
    StarCitizenTileTypeArcCorp,
    StarCitizenTileTypeWala,
    StarCitizenTileTypeLyria,

    /**
     * fromIndex maps by position, so reordering or inserting entries changes which type a stored
     * index means.
     */
    EarthTileTypeTopo;

    val isAviationTile get() = EarthTileTypes.flightRuleTypes.contains(this)
    /**
     * Only these three types count as dark.
     */
    val isDarkMap get() = this == EarthTileTypeGray || this == EarthTileTypeAerial || this == MarsTileType
    val isEarthTile get() = EarthTileTypes.earthTileTypes.contains(this)

    companion object {
        // An out-of-range index such as -1 or 99 falls back to EarthTileTypeGray.
        fun fromIndex(index: Int) = values().getOrNull(index) ?: EarthTileTypeGray
    }
}
