/*
 * Forwards a tapped map item to the activity's Mars view model as the selected item.
 */
package com.ralnovik.android.myradar.mars

import com.ralnovik.android.common.tectonic.model.mapitems.TectonicMapItem

class MarsMapItemsSelectAction(private val activity: MarsActivity) : (TectonicMapItem) -> Unit {
    override fun invoke(mapItem: TectonicMapItem) {
        activity.accessMarsViewModel().selectMapItem(mapItem)
    }

}
