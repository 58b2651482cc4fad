package com.ralnovik.android.myradar.savedlocations.model

/**
 * How many favourite locations are saved, which one is under the map centre (-1 for none) and
 * whether the map is locked to a location.
 */
data class SavedLocationsInfo(
    val count: Int,
    val selectedIndex: Int,
    val locked: Boolean,
)
