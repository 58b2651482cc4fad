package app.tectonic

import android.graphics.PointF

/**
 * Tap and long press share the same items and point; only the subclass tells the gestures apart.
 */
sealed class MapItemSelection(val items: List<Any?>, val point: PointF) {
    class MapItemTap(itemList: List<Any?>, point: PointF) : MapItemSelection(itemList, point)
    class MapItemLongPress(itemList: List<Any?>, point: PointF) : MapItemSelection(itemList, point)
}
