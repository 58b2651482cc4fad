/*
 * A position with speed and course, both defaulting to zero.
 */
package app.navigation.route

import com.ralnovik.navigation.model.LatLongPair

data class NavLocation(
    val position: LatLongPair,
    val velocity: Double = 0.0,
    val course: Double = 0.0
)
