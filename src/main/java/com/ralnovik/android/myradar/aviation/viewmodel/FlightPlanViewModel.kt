/*
 * Looks up a flight through FlightwiseApi on the IO dispatcher and reports Loading, then one
 * outcome, through a LiveData that belongs to that search. It remembers the flightId of the latest
 * successful search so that saveFlight can store it in FlightPrefs. A new search clears that id
 * and cancels the running job under the view model's lock. The job sets the id under the same lock
 * only while it is still active, so a superseded search never leaves its id behind. saveFlight has
 * an effect only after a search has posted Success.
 */
package com.ralnovik.android.myradar.aviation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.flight.FlightState
import app.prefs2.FlightPrefs
import com.ralnovik.android.myradar.aviation.api.FlightwiseApi
import com.ralnovik.android.myradar.aviation.model.FlightSearchResult
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.net.NetworkConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.Logger
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.Locale

class FlightPlanViewModel(
    private val prefRepository: PrefRepository,
    private val flightwiseApi: FlightwiseApi,
    private val secretRepository: NetworkConfig
) : ViewModel() {
    private var searchJob: Job? = null
    /**
     * Written from the IO coroutine and read on the caller's thread, hence the volatile field; it
     * is null until a search succeeds.
     */
    @Volatile
    private var pendingFlightId: String? = null

    /**
     * Built on first use, which happens inside the first search's IO coroutine, and then reused
     * for every request.
     */
    private val bearerToken by lazy {
        "Bearer ${secretRepository.getConfigValue("J7P4lBe2NG2uoS7FaXkVPQcU80HaSkz5h+qlhuF6Nos=")}"
    }

    fun getSavedFlightId() = prefRepository.get(FlightPrefs.flightNumberSetting, "")
    fun hasSavedFlight() = prefRepository.get(FlightPrefs.flightPlanEnabled, false)

    /**
     * Each call returns its own LiveData; invalid input gets NotFound without touching a search
     * already running.
     */
    fun search(searchString: String): LiveData<FlightState> {
        val state = MutableLiveData<FlightState>()
        if (!isValidFlightId(searchString)) {
            state.postValue(FlightState.NotFound)
            return state
        }
        synchronized(this) {
            pendingFlightId = null
            searchJob?.cancel() // cancel any in progress search
        }

        searchJob = viewModelScope.launch(Dispatchers.IO) {
            state.postValue(FlightState.Loading)
            // Only plain spaces are removed, so "ba 123" becomes "BA123".
            val flightId = searchString.uppercase(Locale.US).replace(" ".toRegex(), "")

            try {
                val response = flightwiseApi.getFlightDetails(bearerToken, flightId)
                val body: FlightSearchResult? = response.body()
                Logger.info("Result: $response, $body")

                // Checked before the body, so a 451 response is a ServerError whatever its body
                // holds.
                if (response.code() == 451) {
                    state.postValue(FlightState.ServerError)
                } else if (body?.currentStatus == null || body.currentStatus == 0 || body.id == null || body.flightId.isNullOrEmpty()) {
                    state.postValue(FlightState.NotFound)
                } else { //flight status is not failed, and the body has a payload of data
                    synchronized(this@FlightPlanViewModel) {
                        // When a newer search has cancelled this job, isActive is false and the id
                        // is skipped, but this job still posts Success to its own LiveData.
                        if (isActive) pendingFlightId = body.flightId
                    }
                    state.postValue(FlightState.Success(body))
                }
            } catch (t: Throwable) {
                // SocketTimeoutException is a subclass of IOException, so it must be tested first
                // or timeouts would be reported as ConnectionError.
                if (t is SocketTimeoutException) {
                    Logger.e(t)
                    state.postValue(FlightState.Timeout)
                } else if (t is IOException) {
                    Logger.e(t)
                    state.postValue(FlightState.ConnectionError) // network error
                } else {
                    Logger.e(t)
                    state.postValue(FlightState.ServerError)
                }
            }
        }

        return state
    }


    fun saveFlight() {
        // Does nothing until a search succeeds, and again after any new search starts.
        pendingFlightId?.let {
            prefRepository.put(FlightPrefs.flightPlanEnabled, true)
            prefRepository.put(FlightPrefs.flightNumberSetting, it)
        }
    }

    /**
     * @param flightId - flight id value to be validated
     * @return true if validation rules are passed for
     * at least one of these fields, so returns false
     * if all validation rules are not passed for all entered flight ids
     */
    fun isValidFlightId(flightId: String): Boolean {
        // Runs on the raw input before uppercasing or space removal; matches needs the whole
        // string, so "BAW12" passes and "ba 123" fails here.
        val patternICAO = "[a-zA-Z]{3}.*".toRegex()
        // The final alternative accepts N or n followed by 1–9 and anything after, so "N1" and
        // "n5xyz" both pass.
        val patternRegistration = "(?i)(N[1-9]|N[1-9][A-Z]|N[1-9][A-Z]{2}|N[1-9][0-9]|N[1-9][0-9][A-Z]|N[1-9][0-9][A-Z]{2}|N[1-9][0-9]{2}|N[1-9][0-9]{2}[A-Z]|N[1-9][0-9]{2}[A-Z]{2}|N[1-9][0-9]{3}|N[1-9][0-9]{3}[A-Z]|N[1-9][0-9]{4}|N[1-9].*)"
            .toRegex()
        // Case-sensitive: "C-FABC" passes, "c-fabc" fails this pattern.
        val patternCanadianRegistration = "C-.*".toRegex()

        return (patternICAO.matches(flightId)
                || patternRegistration.matches(flightId)
                || patternCanadianRegistration.matches(flightId))
    }
}
