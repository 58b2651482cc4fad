/*
 * Keeps the current TrackingState. Every transition stores and returns its result, and the machine
 * starts and resets in unparameterized tracking.
 */
package app.navigation.state

class TrackingStateMachine {
    var state: TrackingState = TrackingState.Unparameterized.Tracking
        private set

    /**
     * Parameterized tracking flips orientation on each call, so Tracking(true) becomes
     * Tracking(false). Not-tracking resumes tracking with the same orientation.
     */
    fun advance() = when (val s=state){
        TrackingState.Unparameterized.NotTracking,
        TrackingState.Unparameterized.Tracking -> TrackingState.Unparameterized.Tracking
        is TrackingState.Parameterized.NotTracking -> TrackingState.Parameterized.Tracking(s.isNorthUp)
        is TrackingState.Parameterized.Tracking -> TrackingState.Parameterized.Tracking(!s.isNorthUp)
    }.also { state=it }

    fun reset(): TrackingState = TrackingState.Unparameterized.Tracking.also { state=it }


    /**
     * Keeps the parameterized or unparameterized kind and the orientation, and changes only
     * tracking.
     */
    fun update(tracking:Boolean) = when{
        tracking && state.isParameterized -> TrackingState.Parameterized.Tracking(state.isNorthUp)
        tracking -> TrackingState.Unparameterized.Tracking
        state.isParameterized -> TrackingState.Parameterized.NotTracking(state.isNorthUp)
        else -> TrackingState.Unparameterized.NotTracking
    }.also { state=it }


    fun setTrackingSouthUp(): TrackingState = TrackingState.Parameterized.Tracking(false).also { state=it }
}
