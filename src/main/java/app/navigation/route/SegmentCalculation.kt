/*
 * An immutable value that groups two distances, an on-track NavLocation, a time and a
 * before-segment flag.
 */
package app.navigation.route

data class SegmentCalculation(
    val distanceAlong: Double,
    val crossTrackDistance: Double,
    val onTrackLocation: NavLocation,
    val timeAlongSegment: Double,
    val isBeforeSegment: Boolean
)
