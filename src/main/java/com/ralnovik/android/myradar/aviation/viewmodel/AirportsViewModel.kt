/*
 * Detects the airport near the stored device location and, while one is found, fetches its status
 * and its arrival and departure traffic every two minutes for the UI. A preference collector
 * started in init turns location tracking on or off with the airports-enabled setting. Each
 * location update runs detectAirportByLocation, which calls onNewAirport or onNoAirportDetected
 * only when the found airport changes. onNewAirport restarts the slide-in, window-size and token
 * collectors, then either posts the airport for onboarding or starts the periodic fetch; after
 * onboarding, onViewFlightsSelected starts that fetch. All work runs in viewModelScope and is held
 * in nullable Job fields, which the stop methods cancel and reset to null.
 */
package com.ralnovik.android.myradar.aviation.viewmodel

import app.airport.Airport as AirportInfo
import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.flight.Flight
import app.prefs2.FlightPrefs
import app.prefs2.MapPrefs
import com.ralnovik.android.myradar.aviation.adapter.FlightsAdapter
import com.ralnovik.android.myradar.aviation.api.AirportDataSource
import com.ralnovik.android.myradar.aviation.model.AirportStatus as Airport
import com.ralnovik.android.myradar.aviation.utils.clearTokens
import com.ralnovik.android.myradar.aviation.utils.getAccessToken
import com.ralnovik.android.myradar.aviation.utils.getAccessTokenSecret
import com.ralnovik.android.myradar.aviation.utils.hasTokens
import com.ralnovik.android.myradar.aviation.utils.observeTokens
import com.ralnovik.android.myradar.aviation.utils.setOnboardingHappened
import com.ralnovik.android.myradar.aviation.utils.shouldShowOnboarding
import com.ralnovik.android.myradar.aviation.utils.parseFlights
import com.ralnovik.android.myradar.aviation.utils.parseTripIds
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.slidein.SlideInContent
import com.ralnovik.android.myradar.slidein.SlideInRepository
import com.ralnovik.android.myradar.slidein.SlideInState
import com.ralnovik.android.myradar.slidein.WindowFormFactor
import com.ralnovik.android.util.firstOrEmpty
import device.info.AppInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import org.json.JSONArray
import org.json.JSONObject

class AirportsViewModel(
    private val context: Context,
    private val airportDataSource: AirportDataSource,
    private val prefRepository: PrefRepository,
    private val locationProvider: MyRadarLocationProvider,
    private val slideInRepository: SlideInRepository,
) : ViewModel() {

    /**
     * Handles for running work. Each is null when its work is not running, and each stop method
     * cancels it before nulling it.
     */
    private var locationJob: Job? = null
    private var windowFormFactorJob: Job? = null
    private var tripItJob: Job? = null
    private var airportInfoJob: Job? = null

    /**
     * Latest fetch result: the status JSON paired with flights keyed by FlightsCategory name. A
     * failed fetch arrives as Result.failure instead of clearing the previous value.
     */
    private val mutableAirports: MutableLiveData<Result<Pair<JSONObject, Map<String, List<Flight>>>>> =
        MutableLiveData()
    val airports: LiveData<Result<Pair<JSONObject, Map<String, List<Flight>>>>> = mutableAirports

    private val mutableSelectedAirport: MutableLiveData<Airport?> = MutableLiveData()
    val selectedAirportLiveData: LiveData<Airport?> = mutableSelectedAirport
    /**
     * Read synchronously by the collectors and by fetchAirportTrafficStatus. It is set on every
     * detection, but selectedAirportLiveData receives a non-null airport only when onboarding is
     * due; otherwise it only receives null.
     */
    var selectedAirport: Airport? = null
        private set

    private var slideInJob: Job? = null

    private val mutableTripItEnabled: MutableLiveData<Boolean> = MutableLiveData()
    val tripItEnabled: LiveData<Boolean> = mutableTripItEnabled

    private val mutableSlideOffset: MutableLiveData<Float> = MutableLiveData()
    val slideOffsetLiveData: LiveData<Float> = mutableSlideOffset

    /**
     * Computed once, on first access.
     */
    val isDebugBuild: Boolean by lazy { AppInfo.isDebuggable(context) }

    init {
        startCollectingAirportsEnabledSettingValues()
        // Location-based airport detection only runs while airports are enabled
        if (isAirportsEnabled()) {
            startCollectingLocationUpdates()
        }
    }

    val tripItAccessToken: String
        get() = prefRepository.getAccessToken()

    val tripItAccessTokenSecret: String
        get() = prefRepository.getAccessTokenSecret()

    /**
     * Stored filter ordinal; defaults to 0 when nothing is stored.
     */
    val airportFilter: Int
        get() = prefRepository.get(FlightPrefs.flightsFilter, 0)

    fun setAirportFilter(filterOrdinal: Int) {
        prefRepository.put(FlightPrefs.flightsFilter, filterOrdinal)
    }

    /**
     * Defaults to 0 when no value has been stored.
     */
    val lastLocationUpdate: Long
        get() = prefRepository.get(ArrivalTimePrefKeys.arrivalTimeKey, 0)

    val trackedFlightId: String
        get() = prefRepository.get(FlightPrefs.flightNumberSetting, "")

    /**
     * Only writes the setting. The collector started in
     * startCollectingAirportsEnabledSettingValues reacts to this key, stops the work and closes
     * the collapsed airport pane. Onboarding is marked as done so it is not offered again.
     */
    fun disableAirports() {
        prefRepository.setOnboardingHappened(true)
        mutableSelectedAirport.postValue(null)
        prefRepository.put(MapPrefs.airportsEnabled, false)
    }

    fun setSlideOffset(slideOffset: Float) {
        mutableSlideOffset.postValue(slideOffset)
    }

    /**
     * Stops the three collectors before relaunching them, so a second airport never leaves
     * duplicate collectors running. When onboarding is due, the airport is only posted and no
     * fetch starts until onViewFlightsSelected. Otherwise the fetch loop starts, and
     * startFetchingAirportInfoPeriodically cancels any earlier loop.
     */
    fun onNewAirport(newAirport: AirportInfo) {
        Logger.instance.debug("onNewAirport, ${newAirport}")
        val code = newAirport.iata
        selectedAirport = Airport().apply { airportInfo = newAirport }
        stopSlideInEvents()
        stopWindowFormFactorEvents()
        stopTripItEvents()
        slideInJob = startCollectingSlideInEvents()
        windowFormFactorJob = startCollectingWindowFormFactorEvents()
        tripItJob = startCollectingTripItEvents()
        if (prefRepository.shouldShowOnboarding()) {
            mutableSelectedAirport.postValue(selectedAirport)
        } else {
            airportInfoJob = startFetchingAirportInfoPeriodically(code)
            viewModelScope.launch { slideInRepository.onDisplayAirportInfo() }
        }
    }

    /**
     * Continues from the onboarding branch of onNewAirport: it marks onboarding as done and hides
     * the posted airport, then starts the fetch loop and shows the info pane for the held airport.
     * When no airport is held, only the first two steps run.
     */
    fun onViewFlightsSelected() {
        prefRepository.setOnboardingHappened(true)
        mutableSelectedAirport.postValue(null)

        selectedAirport?.code?.let {
            airportInfoJob = startFetchingAirportInfoPeriodically(it)
            viewModelScope.launch { slideInRepository.onDisplayAirportInfo() }
        }
    }

    /**
     * Clears the airport and stops all work except location tracking, so a later location update
     * can still find a new airport. The pane is force-closed only when the airport info pane is
     * the one showing collapsed.
     */
    fun onNoAirportDetected() {
        Logger.instance.debug("onNoAirportDetected")
        selectedAirport = null
        mutableSelectedAirport.postValue(null)
        stopSlideInEvents()
        stopWindowFormFactorEvents()
        stopTripItEvents()
        stopFetchingAirportInfoPeriodically()
        if (slideInRepository.pane.hasCollapsedPane()) {
            viewModelScope.launch { slideInRepository.closePanes(shouldForceClosePanes = true) }
        }
    }

    // Splits the traffic into arrivals and departures, skipping flights with an already seen search key
    suspend fun JSONArray.parseAirportTraffic(): Map<String, List<Flight>> {
        // Example: entries with search keys A (inbound), B (outbound), A (inbound) give arrivals
        // [A] and departures [B], because the second A is skipped as already seen.
        val arrivals = mutableListOf<Flight>()
        val departures = mutableListOf<Flight>()
        val processedFlightSearchKeys = hashSetOf<String>()

        for (i in 0 until length()) {
            val json = optJSONObject(i) ?: continue

            // Each flight's local times are adjusted using the status of its arrival and departure
            // airports, looked up by code; a missing code passes null.
            val flight = Flight(context, json).apply {
                val arrAirportStatus = arrAirport?.let {
                    airportDataSource.getAirportStatusByCode(it)
                }
                val depAirportStatus = depAirport?.let {
                    airportDataSource.getAirportStatusByCode(it)
                }
                updateLocalTimes(arrAirportStatus, depAirportStatus)
            }

            val opAirlineName = airportDataSource.getAirlineByIcaoCode(
                firstOrEmpty(flight.opAirlineCode.orEmpty(), flight.airline.orEmpty())
            )?.name.orEmpty()
            flight.routeLabel = opAirlineName
            // Flights without a search key are dropped from both lists, even though their route
            // label was already set.
            val flightSearchKey = flight.searchKey ?: continue

            if (!processedFlightSearchKeys.contains(flightSearchKey)) {
                if (!flight.outbound) arrivals += flight else departures += flight
                processedFlightSearchKeys += flightSearchKey
            }
        }

        return mapOf(
            FlightsAdapter.FlightsCategory.Arrivals.toString() to arrivals,
            FlightsAdapter.FlightsCategory.Departures.toString() to departures,
        )
    }

    /**
     * Trips are requested one after another into one shared list. An error stops the remaining
     * trips, but finally still posts what was collected. For example, if t2 of [t1, t2] throws,
     * t1's flights are posted. An empty list posts an empty list.
     */
    fun requestFlightsFromTrips(trips: List<String>): LiveData<List<Flight>> {
        val requestFlightsFromTripsMld: MutableLiveData<List<Flight>> = MutableLiveData()

        val flights: MutableList<Flight> = mutableListOf()
        viewModelScope.launch {
            try {
                for (trip in trips) {
                    airportDataSource.requestFlightsFromTrip(
                        trip,
                        tripItAccessToken,
                        tripItAccessTokenSecret
                    ).body()?.let { json ->
                        parseFlights(context, JSONObject(json), airportDataSource)?.let {
                            flights.addAll(it)
                        }
                    }
                }
            } catch (e: Throwable) {
                Logger.instance.error(e)
            } finally {
                requestFlightsFromTripsMld.postValue(flights)
            }
        }

        return requestFlightsFromTripsMld
    }

    /**
     * Emits once per observation. A null body gives an empty list, and a thrown error becomes a
     * failed Result rather than propagating.
     */
    fun requestTripIds(): LiveData<Result<List<String>>> = liveData {
        val result = runCatching {
            airportDataSource.requestTripIds(tripItAccessToken, tripItAccessTokenSecret).body()?.let {
                parseTripIds(isDebugBuild, JSONObject(it))
            }.orEmpty()
        }

        emit(result)
    }

    fun clearTripItAuth() {
        prefRepository.clearTokens()
    }

    val tripItResetPasswordUrl: String
        get() = "https://help.tripit.com/en/support/solutions/articles/103000063292-reset-or-change-your-password"

    val signInUrl: String
        get() = "https://app.example/signin/start"

    /**
     * Treated as enabled when the setting has never been written.
     */
    fun isAirportsEnabled(): Boolean {
        return prefRepository.get(MapPrefs.airportsEnabled, true)
    }

    fun isTripItLinked(): Boolean {
        return prefRepository.hasTokens()
    }

    fun setLastLocationUpdate(millis: Long) {
        prefRepository.put(
                ArrivalTimePrefKeys.arrivalTimeKey,
                millis)
    }

    fun setTrackedFlightId(trackedFlightID: String) {
        prefRepository.put(FlightPrefs.flightNumberSetting, trackedFlightID)
    }

    /**
     * Re-reads the setting on every emission, so each change either restarts location tracking or
     * stops all work and force-closes the collapsed airport pane.
     */
    fun startCollectingAirportsEnabledSettingValues() {
        Logger.instance.debug("startCollectingAirportsEnabledSettingValues")

        viewModelScope.launch {
            prefRepository
                .getValueChangeFlowForPrefKeys(prefKeysToWatch = listOf(MapPrefs.airportsEnabled))
                .collect {
                    if (isAirportsEnabled()) {
                        startCollectingLocationUpdates()
                    } else {
                        stopCollectingData()
                        if (slideInRepository.pane.hasCollapsedPane()) {
                            slideInRepository.closePanes(shouldForceClosePanes = true)
                        }
                    }
                }
        }
    }

    /**
     * Checks the stored location at once, then re-checks it whenever the last_loc_update
     * preference changes. Updates with no stored location are ignored.
     */
    fun startCollectingLocationUpdates() {
        Logger.instance.debug("startCollectingLocationUpdates")

        locationProvider.storedLocation?.let { detectAirportByLocation(it) }
        locationJob = viewModelScope.launch {
            prefRepository
                .getValueChangeFlow("last_loc_update")
                .collect {
                    locationProvider.storedLocation?.let { detectAirportByLocation(it) }
                }
        }
    }

    /**
     * When every pane has been closed while an airport is still selected, the airport info pane is
     * shown again.
     */
    fun startCollectingSlideInEvents(): Job {
        Logger.instance.debug("startCollectingSlideInEvents")

        return viewModelScope.launch {
            slideInRepository.paneFlow.collect {
                if (it is SlideInState.NoPanesShowing && selectedAirport != null) {
                    slideInRepository.onDisplayAirportInfo()
                }
            }
        }
    }

    /**
     * Posts the current token state on each token change, so tripItEnabled follows linking and
     * clearTripItAuth.
     */
    fun startCollectingTripItEvents(): Job {
        Logger.instance.debug("startCollectingTripItEvents")

        return viewModelScope.launch {
            prefRepository.observeTokens().collect {
                mutableTripItEnabled.postValue(prefRepository.hasTokens())
            }
        }
    }

    /**
     * Re-shows airport info after a window-size change only for tablet or phone-portrait layouts,
     * and only while an airport is selected.
     */
    fun startCollectingWindowFormFactorEvents(): Job {
        Logger.instance.debug("startCollectingWindowFormFactorEvents")

        return viewModelScope.launch {
            slideInRepository.windowSizeFlow.collect { windowFormFactor ->
                val isHandledWindowSize = windowFormFactor is WindowFormFactor.Tablet ||
                        windowFormFactor.isPhonePortrait()

                if (selectedAirport != null && isHandledWindowSize) {
                    slideInRepository.onDisplayAirportInfo()
                }
            }
        }
    }

    /**
     * The first fetch runs at once, and then one runs every 120000 ms until the job is cancelled.
     * The returned job must be stored in airportInfoJob by the caller, or the next call cannot
     * cancel it.
     */
    fun startFetchingAirportInfoPeriodically(airportCode: String): Job {
        Logger.instance.debug("startFetchingAirportInfoPeriodically")

        airportInfoJob?.cancel()
        airportInfoJob = null
        return viewModelScope.launch {
            while (true) {
                mutableAirports.postValue(fetchAirportTrafficStatus(airportCode))
                // two minutes
                delay(120000L)
            }
        }
    }

    /**
     * Stops everything, including location tracking, but does not post null to
     * selectedAirportLiveData.
     */
    fun stopCollectingData() {
        Logger.instance.debug("stopCollectingData")

        selectedAirport = null
        locationJob?.cancel()
        locationJob = null
        stopSlideInEvents()
        stopWindowFormFactorEvents()
        tripItJob?.cancel()
        tripItJob = null
        airportInfoJob?.cancel()
        airportInfoJob = null
    }

    fun stopSlideInEvents() {
        Logger.instance.debug("stopCollectingSlideInEvents")

        slideInJob?.cancel()
        slideInJob = null
    }

    fun stopTripItEvents() {
        Logger.instance.debug("stopCollectingTripItEvents")

        tripItJob?.cancel()
        tripItJob = null
    }

    fun stopWindowFormFactorEvents() {
        Logger.instance.debug("stopCollectingSlideInEvents")

        windowFormFactorJob?.cancel()
        windowFormFactorJob = null
    }

    fun stopFetchingAirportInfoPeriodically() {
        Logger.instance.debug("stopFetchingAirportInfoPeriodically")

        airportInfoJob?.cancel()
        airportInfoJob = null
    }

    /**
     * The lookup runs in a coroutine. Nothing happens when the result equals the current airport
     * info, so repeated updates at the same airport do not restart work. If no airport was
     * selected and none is found, null equals null and nothing happens.
     */
    fun detectAirportByLocation(location: Location) {
        Logger.instance.debug("detectAirportByLocation, $location")

        viewModelScope.launch {
            val newAirport = airportDataSource.findAirportInRange(location)
            if (selectedAirport?.airportInfo != newAirport) {
                if (newAirport == null) {
                    onNoAirportDetected()
                } else {
                    onNewAirport(newAirport)
                }
            }
        }
    }

    suspend fun fetchAirportTrafficStatus(airportCode: String):
            Result<Pair<JSONObject, Map<String, List<Flight>>>> {
        // Cancellation is rethrown so that cancelling the fetch loop stops it. Any other error
        // becomes a failed Result that the loop posts before its next attempt.
        return runCatching {
            // A null or blank status body becomes an empty JSONObject instead of a parse error.
            val status = airportDataSource
                .fetchAirportStatus(airportCode)
                .body()
                ?.takeIf { it.isNotBlank() }
                ?.let { json -> JSONObject(json) }
                ?: JSONObject()

            // A null traffic body gives an empty map.
            val traffic = airportDataSource
                .fetchAirportTraffic(airportCode)
                .body()
                ?.let { json -> JSONArray(json).parseAirportTraffic() }
                .orEmpty()
            Logger.instance.debug("fetchAirportTrafficStatus for $airportCode, \nstatus:$status")
            // Side effect: the held airport's status is updated in place, before the result is
            // posted.
            selectedAirport?.updateStatus(isDebugBuild, status)
            Pair(status, traffic)
        }.onFailure { if (it is CancellationException) throw it }
    }
}

/** Whether the airport info pane, the bottom sheet that collapses to its header, is showing. */
private fun SlideInState.hasCollapsedPane(): Boolean =
    this is SlideInState.BottomPaneShowing && paneType is SlideInContent.AirportInfo
