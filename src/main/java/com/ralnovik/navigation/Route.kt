/*
 * Builds RouteData from the first leg of an AzureRoute and finds the route point nearest a
 * position. The conversion removes consecutive duplicate points and reindexes the instructions to
 * match. It then walks each pair of neighbouring points, creating one segment per pair and
 * spreading each instruction's travel time over its segments in proportion to distance.
 */
package com.ralnovik.navigation

import app.navigation.route.distanceMeters
import app.navigation.route.RouteData
import app.navigation.route.RoutePoint
import app.navigation.route.RouteSegment
import com.ralnovik.navigation.model.AzureRoute
import com.ralnovik.navigation.model.LatLongPair

fun RouteData.findRoutePointAt(position: LatLongPair): RoutePoint? {
    val distanceComparator = RoutePoint.RoutePointDistanceComparator(position)
    // Scans every point; the result is null only when the route has no points.
    return points.minWithOrNull(distanceComparator)
}

fun AzureRoute.toInternalRoute(): RouteData {
    val points = route.legs[0].points
    // Keeps the earlier index of each zero-distance pair: points A,B,B,C yield [1], so the first B
    // is dropped.
    val colocatedStartPoints = points
        .withIndex()
        .windowed(2) { (prevPoint, point) ->
            if (prevPoint.value.distanceMeters(point.value) == 0.0) {
                prevPoint.index
            } else {
                -1
            }
        }.filter { it != -1 }

    val uniquePoints = points.filterIndexed { i, _ -> i !in colocatedStartPoints }

    val originalInstructions = route.guidance.instructions
    val instructions = originalInstructions.map { instruction ->
        val removed = colocatedStartPoints.count { it < instruction.pointIndex }
        instruction.copy(pointIndex = instruction.pointIndex - removed)
    }

    val routeSegments = mutableListOf<RouteSegment>()
    var instructionIndex = 0
    var instructionTravelTime = 0L
    var instructionDistance = 0L
    var pointIndex = 0
    val routeTotalTime = route.legs[0].summary.travelTimeInSeconds
    var instructionTimeRemaining = routeTotalTime
    var instructionRouteOffsetInMeters = 0.0
    var segmentIndex = 0

    val routePoints = uniquePoints.windowed(2) { (startPoint, endPoint) ->
        // (instructionIndex + 1 < instructions.size) check is to prevent crash on the last instruction
        if (instructionIndex + 1 < instructions.size) {
            val nextInstruction = instructions[instructionIndex + 1]
            // When the walk reaches the next instruction's point, it switches to that instruction,
            // resets the remaining time from its cumulative travel time and restarts the
            // in-instruction offset.
            if (nextInstruction.pointIndex == pointIndex) {
                instructionTimeRemaining =
                    routeTotalTime - nextInstruction.travelTimeInSeconds
                instructionIndex++
                instructionRouteOffsetInMeters = 0.0
            }
        }
        // After the last instruction the travel time and distance are kept from the previous step.
        if (instructionIndex + 1 < instructions.size) {
            // Both inputs are cumulative, so their differences give the current instruction's own
            // time and length.
            instructionTravelTime =
                instructions[instructionIndex + 1].travelTimeInSeconds - instructions[instructionIndex].travelTimeInSeconds
            instructionDistance =
                instructions[instructionIndex + 1].routeOffsetInMeters - instructions[instructionIndex].routeOffsetInMeters
        }

        // For point i these indices are i-1 and i. Point 0 gets just {0} because the set drops the
        // duplicate.
        val prevSegmentIndex = maxOf(routeSegments.size - 1, 0)
        val currentSegmentIndex = routeSegments.size
        val segments = linkedSetOf(prevSegmentIndex, currentSegmentIndex)

        val segmentDistance = startPoint.distanceMeters(endPoint)
        // A 50 m segment in a 200 m, 40 s instruction gets 10 s. A zero-length instruction gives 0
        // and avoids dividing by zero.
        val segmentTravelTime =
            if (instructionDistance > 0.0) segmentDistance / instructionDistance * instructionTravelTime else 0.0
        // Truncating to Long drops fractional seconds on every step, so the remainder drifts by up
        // to one second per segment.
        instructionTimeRemaining -= segmentTravelTime.toLong()
        val segment = RouteSegment(
            Pair(pointIndex, pointIndex + 1),
            segmentIndex = segmentIndex,
            instructionsIndex = instructionIndex,
            startDistanceAlongRoute = instructions[instructionIndex].routeOffsetInMeters + instructionRouteOffsetInMeters,
            segmentDistanceMeters = segmentDistance,
            segmentTimeSeconds = segmentTravelTime,
            totalTimeRemainingSeconds = instructionTimeRemaining
        )
        routeSegments.add(segment)
        segmentIndex++

        val routePoint = RoutePoint(
            uniquePoints[pointIndex],
            routeSegmentIndices = segments
        )
        pointIndex++
        instructionRouteOffsetInMeters += segmentDistance

        routePoint
    }.toMutableList()
    // The final point has no segment of its own and links only to the last one built.
    val last = uniquePoints.last()
    val segments = linkedSetOf(routeSegments.size - 1)

    routePoints.add(
        RoutePoint(
            last,
            routeSegmentIndices = segments
        )
    )

    return RouteData(
        routePoints,
        routeSegments,
        route.summary,
        originalInstructions,
        this.points,
        sessionId
    )
}
