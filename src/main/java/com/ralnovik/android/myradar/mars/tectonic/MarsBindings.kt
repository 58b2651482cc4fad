package com.ralnovik.android.myradar.mars.tectonic

import com.ralnovik.android.common.tectonic.binding.TectonicBinding
import com.ralnovik.android.common.tectonic.binding.TectonicBindings
import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.tectonic.PrefKeys

/**
 * Bindings applied for the Mars map: Mars tiles, rover tracks and landing sites on, globe setting
 * read from its stored pref.
 */
val marsBindings = TectonicBindings {
    addInt(PrefKeys.mapTileType2, MapTileType.MarsTileType.ordinal)
    bindings.add(TectonicBinding.PresenceBinding(PrefKeys.globeEnabled))
    addBoolean(PrefKeys.roverTrackStatus, true)
    addBoolean(PrefKeys.marsLandingSitesStatus, true)
}
