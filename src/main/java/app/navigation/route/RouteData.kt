/*
 * Holds a computed route and attaches non-dry weather transitions to the segments that start at
 * their path index.
 */
package app.navigation.route

import com.ralnovik.navigation.model.RouteInstructions
import com.ralnovik.navigation.model.RouteSummary

class RouteData(
    val points: List<RoutePoint>,
    val routeSegments: List<RouteSegment>,
    val summary: RouteSummary,
    val instructions: List<RouteInstructions>,
    val geoPoints: String,
    val sessionId: String
) {
    fun applyRouteWeather(routeWeather: RouteWeather) {
        // last() throws on an empty transition list.
        if (routeWeather.transitions.last().pathIndex >= points.size) throw IllegalArgumentException("Last path index greater than number of points")
        val map = routeWeather.transitions
            .filter { it.forecast != "DRY" }
            .associateBy { it.pathIndex }
        routeSegments.forEach {
            // Segments with no matching start point get null, which clears any earlier weather.
            it.routeWeather = map[it.pointIndices.first]
        }
    }
}
