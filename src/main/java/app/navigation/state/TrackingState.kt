/*
 * Describes the map camera mode: whether it follows the user and whether north stays up. zoomLevel
 * holds an R.integer resource id, not the zoom value itself. Unparameterized states are always
 * north-up, while Parameterized states carry the orientation.
 */
package app.navigation.state

import app.resources.R

sealed class TrackingState {
    abstract val zoomLevel: Int
    abstract val isNorthUp: Boolean
    val isParameterized get() = this is Parameterized

    sealed class Unparameterized: TrackingState(){
        data object Tracking : Unparameterized() {
            override val zoomLevel: Int = R.integer.map_zoom_level_tracking
            override val isNorthUp: Boolean = true
        }
        data object NotTracking : Unparameterized() {
            override val zoomLevel: Int = R.integer.map_zoom_level_not_tracking
            override val isNorthUp: Boolean = true
        }
    }
    sealed class Parameterized : TrackingState(){
        data class NotTracking(override val isNorthUp: Boolean) : Parameterized() {
            override val zoomLevel: Int = R.integer.map_zoom_level_not_tracking
        }
        data class Tracking(override val isNorthUp: Boolean) : Parameterized() {
            /**
             * Course-up tracking picks its own zoom resource, and north-up tracking shares the
             * unparameterized one.
             */
            override val zoomLevel: Int = if (isNorthUp) R.integer.map_zoom_level_tracking else R.integer.map_zoom_level_tracking_course_up
        }
    }
}
