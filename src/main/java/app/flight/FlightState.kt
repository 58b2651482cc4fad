package app.flight

import com.ralnovik.android.myradar.aviation.model.FlightSearchResult

/**
 * A flight search's states, one for each view of FlightPlanDialogFragment.
 */
sealed class FlightState {
    class Success(val result: FlightSearchResult) : FlightState()

    object Loading : FlightState()
    object NotFound : FlightState()
    object Timeout : FlightState()
    object ConnectionError : FlightState()
    object ServerError : FlightState()
}
