/*
 * Bundles the map items hit by a gesture with its screen point, and tells a tap from a long press
 * by subclass.
 */
package app.tectonic

import android.graphics.PointF
import com.ralnovik.android.common.tectonic.model.mapitems.TectonicMapItem

sealed class MapItemSelection(val items: List<TectonicMapItem>, val point: PointF) {
    class MapItemTap(itemList: List<TectonicMapItem>, point: PointF) : MapItemSelection(itemList, point)
    class MapItemLongPress(itemList: List<TectonicMapItem>, point: PointF) : MapItemSelection(itemList, point)
}
