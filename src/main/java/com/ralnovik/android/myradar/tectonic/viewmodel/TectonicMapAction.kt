/*
 * Defines the closed set of map events: a loaded item list, one selected item, or one highlighted
 * item.
 */
package com.ralnovik.android.myradar.tectonic.viewmodel

import com.ralnovik.android.common.tectonic.model.mapitems.TectonicMapItem

sealed class TectonicMapAction() {
    class ItemsLoaded(val items: List<TectonicMapItem>) : TectonicMapAction()
    class ItemSelected(val item: TectonicMapItem) : TectonicMapAction()
    class ItemHighlighted(val item: TectonicMapItem) : TectonicMapAction()
}
