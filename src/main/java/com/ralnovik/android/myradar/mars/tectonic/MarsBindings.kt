package com.ralnovik.android.myradar.mars.tectonic

import com.ralnovik.android.common.tectonic.binding.TectonicBinding
import com.ralnovik.android.common.tectonic.binding.TectonicBindings
import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.tectonic.PrefKeys

/**
 * Bindings applied for the Mars map: Mars tiles, rover tracks and landing sites on, globe setting
 * excluded.
 */
val marsBindings = TectonicBindings {
    int(PrefKeys.mapTileType2, MapTileType.MarsTileType.ordinal)
    bindings.add(TectonicBinding.Exclude(PrefKeys.globeEnabled))
    boolean(PrefKeys.roverTrackStatus, true)
    boolean(PrefKeys.marsLandingSitesStatus, true)
}
