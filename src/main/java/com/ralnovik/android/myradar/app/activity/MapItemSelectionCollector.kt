/*
 * Routes tectonic map actions to the activity: a loaded item list opens a slide-in selection
 * dialog built from those items, while highlighted and selected items go to the tap and select
 * handlers.
 */
package com.ralnovik.android.myradar.app.activity

import com.ralnovik.android.myradar.dialog.model.MapItemSelectDialogModel
import com.ralnovik.android.myradar.tectonic.viewmodel.TectonicMapAction
import kotlinx.coroutines.flow.FlowCollector

class MapItemSelectionCollector(
    private val activity: MyRadarActivity
) : FlowCollector<TectonicMapAction> {
    override suspend fun emit(value: TectonicMapAction) {
        activity.run {
            when (value) {
                is TectonicMapAction.ItemsLoaded -> {
                    slideInModule.show(MapItemSelectDialogModel(value.items))
                }

                is TectonicMapAction.ItemHighlighted -> tapMapItem(value.item)
                is TectonicMapAction.ItemSelected -> selectMapItem(value.item)
                else -> {}
            }
        }
    }
}
