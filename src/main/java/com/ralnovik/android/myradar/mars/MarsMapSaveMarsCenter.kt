/*
 * Asks the map types view model to save the current map center under the Mars tile type, each time
 * it is invoked.
 */
package com.ralnovik.android.myradar.mars

import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradar.slidein.viewmodel.MapTypesViewModel

class MarsMapSaveMarsCenter(private val mapTypesViewModel: MapTypesViewModel) : () -> Unit {
    override fun invoke() {
        mapTypesViewModel.saveMapCenter(MapTileType.MarsTileType)
    }

}
