/*
 * Handles a map type choice. Picking the Mars tile type does nothing. Any other type is saved in
 * the map types view model, and then the activity is finished.
 */
package com.ralnovik.android.myradar.mars

import com.ralnovik.android.common.tectonic.model.MapTileType

class MarsMapTypesSelectAction(private val activity: MarsActivity) : (MapTileType) -> Unit {
    override fun invoke(mapType: MapTileType) {
        if (MapTileType.MarsTileType != mapType) {
            activity.accessMapTypesViewModel().saveMapTileType(mapType)
            activity.finish()
        }
    }

}
