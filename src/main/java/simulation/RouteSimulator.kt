package simulation

import app.navigation.route.RouteData
import app.navigation.route.distanceMeters
import com.ralnovik.navigation.model.LatLongPair

/**
 * Walks along the route's points, one second of driving at [speed] meters per second per call,
 * starting [startOffset] meters along the route. [nextPoint] returns null past the route's end.
 */
class RouteSimulator(
    private val route: RouteData,
    private val speed: Double,
    startOffset: Double,
) {
    private var distanceAlong = startOffset

    fun nextPoint(): LatLongPair? {
        val point = pointAt(distanceAlong)
        distanceAlong += speed
        return point
    }

    private fun pointAt(distance: Double): LatLongPair? {
        var remaining = distance
        route.points.zipWithNext { start, end ->
            val length = start.position.distanceMeters(end.position)
            if (remaining <= length) {
                val fraction = if (length == 0.0) 0.0 else remaining / length
                return LatLongPair(
                    start.position.latitude + (end.position.latitude - start.position.latitude) * fraction,
                    start.position.longitude + (end.position.longitude - start.position.longitude) * fraction,
                )
            }
            remaining -= length
        }
        return null
    }
}
