/*
 * Enumerates the map tile types and classifies each one: a fixed set counts as dark maps, and the
 * aviation, Earth-only and StarCitizen checks test membership in the util collections of the same
 * names.
 */
package com.ralnovik.android.myradar.tectonic.model

import util.aviationTileTypes
import util.earthOnlyTileTypes
import util.starCitizenTileTypes

/**
 * Declaration order matters because fromIndex maps an integer to values()[index], so 0 gives
 * EarthTileTypeGray and 18 gives EarthTileTypeTopo; reordering or inserting entries changes what
 * stored indices mean.
 */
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
    EarthTileTypeTopo;

    /**
     * Only these three types are dark; every other value returns false, including the remaining
     * Earth types.
     */
    fun isDarkMap(): Boolean = this == EarthTileTypeGray || this == EarthTileTypeAerial || this == MarsTileType

    fun isAviationTile() = aviationTileTypes.contains(this)

    fun isEarthTile() = earthOnlyTileTypes.contains(this)

    fun isStarCitizenTile() = starCitizenTileTypes.contains(this)

    companion object {
        // Falls back to the gray tile type for out-of-range indices
        fun fromIndex(value: Int) = values().getOrNull(value) ?: EarthTileTypeGray
    }
}
