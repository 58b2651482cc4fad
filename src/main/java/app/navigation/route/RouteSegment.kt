/*
 * Describes one route segment between two point indices and projects a live location onto it to
 * find along-track distance, cross-track error and time progress. projectLocation reads the
 * segment's endpoints from the shared points list and projects in raw degree space. It then
 * converts the results to meters with the flat-earth distanceMeters. Its time estimate scales the
 * segment's total time by the fraction of distance covered.
 */
package app.navigation.route

import com.ralnovik.navigation.model.LatLongPair
import kotlin.math.absoluteValue
import kotlin.math.pow
import kotlin.math.sqrt

data class RouteSegment(
    val pointIndices: Pair<Int, Int>,
    val segmentIndex: Int,
    val instructionsIndex: Int,
    val startDistanceAlongRoute: Double,
    val segmentDistanceMeters: Double,
    val segmentTimeSeconds: Double,
    val totalTimeRemainingSeconds: Long,
    var routeWeather: RouteWeatherTransition? = null
) {
    fun pointsFor(points: List<RoutePoint>) = Pair<RoutePoint, RoutePoint>(
        points[pointIndices.first],
        points[pointIndices.second]
    )

    fun projectLocation(
        location: NavLocation,
        points: List<RoutePoint>
    ): SegmentCalculation {
        val start = points[pointIndices.first]
        val end = points[pointIndices.second]

        // Project the location onto the line from start to end, working in degrees
        val current = location.position
        val x = current.longitude - start.position.longitude
        val y = current.latitude - start.position.latitude
        val b = end.position.longitude - start.position.longitude
        val h = end.position.latitude - start.position.latitude
        val magnitude = sqrt(b.pow(2.0) + h.pow(2.0))

        // A zero-length segment can't be projected onto, so the location snaps to the start and
        // its whole distance counts as cross-track.
        if (magnitude == 0.0) {
            val overshoot =
                current.distanceMeters(start.position)
            val onTrack = location.copy(position = start.position)
            return SegmentCalculation(
                crossTrackDistance = overshoot,
                distanceAlong = 0.0,
                onTrackLocation = onTrack,
                timeAlongSegment = 0.0,
                isBeforeSegment = true
            )
        }

        val alignDotProduct = x * b + y * h

        // This is the fraction t along the segment: 0 at the start, 1 at the end, negative before
        // the start and above 1 beyond the end; for example, a point halfway along gives 0.5.
        val unprojected =
            alignDotProduct / (magnitude * magnitude)

        val lat2 = start.position.latitude + unprojected * h
        val lng2 = start.position.longitude + unprojected * b

        val projected = LatLongPair(lat2, lng2)
        val distanceTravelled = projected.distanceMeters(start.position)
        val bearing =
            initialBearing(
                start.position,
                end.position
            )

        val aOriginal = start.position.distanceMeters(current)

        // Applies Pythagoras to the meter distances; absoluteValue avoids a NaN root when rounding
        // makes the along distance exceed the direct one.
        val xte =
            sqrt((aOriginal.pow(2) - distanceTravelled.pow(2)).absoluteValue)

        // For example, 50 m along a 200 m, 40 s segment gives 10 s.
        val timeTravelledSeconds =
            (distanceTravelled / segmentDistanceMeters) * segmentTimeSeconds

        val onTrackLocation = NavLocation(
            position = projected,
            course = bearing
        )

        return SegmentCalculation(
            crossTrackDistance = if (xte.isNaN()) 0.0 else xte,
            distanceAlong = distanceTravelled,
            onTrackLocation = onTrackLocation,
            timeAlongSegment = timeTravelledSeconds,
            isBeforeSegment = alignDotProduct < 0.0
        )
    }
}
