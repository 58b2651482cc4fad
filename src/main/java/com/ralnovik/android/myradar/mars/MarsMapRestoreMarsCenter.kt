/*
 * Asks the map types view model to restore the map center saved for the Mars tile type, each time
 * it is invoked.
 */
package com.ralnovik.android.myradar.mars

import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradar.slidein.viewmodel.MapTypesViewModel

class MarsMapRestoreMarsCenter(private val mapTypesViewModel: MapTypesViewModel) : () -> Unit {
    override fun invoke() {
        mapTypesViewModel.restoreMapCenter(MapTileType.MarsTileType)
    }

}
