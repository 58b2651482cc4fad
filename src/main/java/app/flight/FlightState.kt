package app.flight

import com.ralnovik.android.myradar.aviation.model.FlightSearchResult

sealed class FlightState {
    class Success(val result: FlightSearchResult) : FlightState()

    object Idle : FlightState()
    object Cancelled: FlightState()
    object Empty : FlightState()
    object Failed: FlightState()
    object Loading : FlightState()
}
