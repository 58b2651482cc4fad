/*
 * A route point with its segment indices, plus a comparator that ranks points nearest-first by
 * distanceSquaredTo a base location.
 */
package app.navigation.route

import com.ralnovik.navigation.model.LatLongPair
import kotlin.math.sign

data class RoutePoint(
    val position: LatLongPair,
    val routeSegmentIndices: LinkedHashSet<Int>
) {
    class RoutePointDistanceComparator(
        private val baseLocation: LatLongPair
    ) :
        Comparator<RoutePoint> {
        /**
         * Returns only the sign, so tiny differences don't truncate to 0.
         */
        override fun compare(a: RoutePoint, b: RoutePoint): Int =
            sign(
                a.position.distanceSquaredTo(baseLocation) -
                        b.position.distanceSquaredTo(baseLocation)
            ).toInt()
    }
}
