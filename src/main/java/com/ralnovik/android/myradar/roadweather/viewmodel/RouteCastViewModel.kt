/*
 * Backs a start-to-destination weather route screen. It keeps two location entries in a snapshot
 * list, restored from saved JSON at startup, lets the user fill or swap them through a search
 * dialog, and asks the search repository for a route. A returned route is written to the file
 * store and the map is fitted to its points. Route progress and failure then arrive as map events,
 * which move the button state between calculating, loading and ready. Other collectors recompute
 * whether routing is allowed, and each error message clears itself after four seconds.
 */
package com.ralnovik.android.myradar.roadweather.viewmodel

import android.content.Context
import android.location.Location

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.prefs2.BaseLayerPrefs
import com.ralnovik.android.myradarpro.R.string as StringRes

import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.common.tectonic.model.RouteWxState
import com.ralnovik.android.myradar.dialog.DialogRepository
import com.ralnovik.android.myradar.dialog.model.DirectionsSearchDialogModel
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.filestore.FileStore
import com.ralnovik.android.myradar.slidein.SlideInRepository
import com.ralnovik.android.myradar.slidein.WindowFormFactor
import com.ralnovik.android.search.api.AcmeRouteSearchResponse
import com.ralnovik.android.search.model.SearchResult
import com.ralnovik.android.search.repository.LocationSearchRepository
import com.ralnovik.android.tectonic.PrefKeys

import com.ralnovik.android.myradarpro.R.string as StringResources
import app.location.distanceMeters
import com.ralnovik.android.search.model.RouteSearchResult

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class RouteCastViewModel(
    context: Context,
    private val dialogRepository: DialogRepository,
    private val prefRepository: PrefRepository,
    private val fileStore: FileStore,
    private val slideInRepository: SlideInRepository,
    private val locationProvider: MyRadarLocationProvider,
    private val locationSearchRepository: LocationSearchRepository,
    private val tectonicMapInterface: TectonicMapInterface,
    private val json: Json,
    private val analytics: Analytics
) : ViewModel() {

    private val myLocationLabel = context.getString(StringRes.myLocation)
    private val startHint = context.getString(StringRes.startHint)
    private val endHint = context.getString(StringRes.endHint)
    private val sameLocationMessage = context.getString(StringRes.sameLocationError)
    private val offlineMessage = context.getString(StringRes.offlineError)
    private val genericErrorMessage = context.getString(StringResources.genericError)

    /**
     * Defaults are start at index 0 and end at index 1; with location permission and a stored fix,
     * the start shows the my-location label and resolves to the device position, otherwise it
     * shows the start hint and holds no location.
     */
    private val initialStates = arrayOf(
        DirectionsEntryState(
            0,
            if (!hasCurrentLocation()) startHint else myLocationLabel,
            if (hasCurrentLocation()) SearchResult.MyLocation else SearchResult.NoLocation
        ),
        DirectionsEntryState(1, endHint, SearchResult.NoLocation)
    )

    val entries: SnapshotStateList<DirectionsEntryState>

    init {
        // Restore the last saved entries, falling back to the defaults
        var states = initialStates
        // This key holds the whole entries array as JSON, not only the origin; on a decode failure
        // the error is logged and the defaults stay in use.
        val entriesKey = RoadWeatherPrefKeys.searchPlaceOrigin
        if (prefRepository.contains(entriesKey)) {
            try {
                states = json.decodeFromString(prefRepository.get(entriesKey, ""))
            } catch (e: Exception) {
                timber.log.Timber.e(e)
            }
        }
        // The array is spread into an observable list, so later edits recompose the UI;
        // initialStates is kept and reused when the route is removed.
        entries = mutableStateListOf(*states)
    }

    /**
     * Cancelled when the route is removed.
     */
    private var routeJob: Job? = null
    /**
     * Cancelled by clearError so that an older timer cannot blank a newer message.
     */
    private var clearErrorJob: Job? = null

    /**
     * This must follow the init block that fills entries, because getRouteUiStateState reads them.
     */
    var routeUiState by mutableStateOf(getRouteUiStateState())
    var errorMessage by mutableStateOf("")
    var canRoute by mutableStateOf(true)

    /**
     * Set with postValue, so it is delivered on the main thread even when it is set from another
     * thread.
     */
    private val backClickEvent = MutableLiveData<Unit>()
    val routeCastClosedEvent: LiveData<Unit> = backClickEvent

    init {
        prefRepository.getValueChangeFlowForPrefKey(BaseLayerPrefs.baseLayerName)
            .onEach { canRoute = checkSlideInClosed() }
            .launchIn(viewModelScope)

        slideInRepository.paneFlow
            .onEach { canRoute = checkSlideInClosed() }
            .launchIn(viewModelScope)

        slideInRepository.windowSizeFlow
            .onEach { canRoute = checkSlideInClosed() }
            .launchIn(viewModelScope)

        // Only RouteWxState reports are handled; any other report is logged and ignored.
        tectonicMapInterface.getZoomEvents().onEach { stateReport ->
            timber.log.Timber.d("mapStateFlow, stateReport: $stateReport")

            when (stateReport) {
                is RouteWxState -> {
                    when (stateReport.state) {
                        RouteWxState.RouteState.Loading -> {
                            routeUiState = routeUiState.copy(routeButtonState = RouteButtonState.LoadingForecast)
                            // Entries are saved when the map starts loading a forecast, so the
                            // restored inputs match the last route that reached the map.
                            prefRepository.put(
                                RoadWeatherPrefKeys.searchPlaceOrigin,
                                json.encodeToString(entries.toTypedArray())
                            )
                        }
                        RouteWxState.RouteState.Loaded -> {
                            // The ready or invisible state is restored only while a loading state
                            // is shown, so a state the user set in the meantime is kept.
                            if (routeUiState.routeButtonState.isLoading) {
                                routeUiState = routeUiState.copy(routeButtonState = getLocationOf())
                            }
                        }
                        RouteWxState.RouteState.Failure -> {
                            showError(genericErrorMessage)
                        }
                        else -> Unit
                    }
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Routing is allowed only when no slide-in pane is open and the window is neither phone
     * landscape nor of unknown size. The collectors above re-evaluate this whenever any of those
     * inputs changes.
     */
    private fun checkSlideInClosed() = !slideInRepository.pane.isPaneOpen() &&
        slideInRepository.windowSize.let { !it.isPhoneLandscape() && it !is WindowFormFactor.Unknown }

    /**
     * The warning flag is on when a saved route file exists or the computed button state reports
     * itself visible.
     */
    fun getRouteUiStateState(): RouteCastButtonState {
        val locationOf = getLocationOf()
        val warningVisible = fileStore.exists(PrefKeys.routeWxRouteData) || locationOf.isVisible
        return RouteCastButtonState(locationOf, warningVisible)
    }

    /**
     * Ready only when no entry is missing a location; an empty list also counts as Ready, because
     * none() returns true for it.
     */
    fun getLocationOf(): RouteButtonState {
        return if (entries.none { it.locationResult is SearchResult.NoLocation }) {
            RouteButtonState.Ready
        } else {
            RouteButtonState.Invisible
        }
    }

    /**
     * MyLocation uses the provider's last location, which may be null, so a selected my-location
     * entry can still fail to resolve.
     */
    fun SearchResult.resolveLocation(): Location? = when (this) {
        is SearchResult.NoLocation -> null
        is SearchResult.MyLocation -> locationProvider.lastLocation
        is SearchResult.LocationSearchResult -> location
    }

    fun onBackClicked() {
        timber.log.Timber.d("onBackClicked")

        backClickEvent.postValue(Unit)
    }

    fun onDirectionsInputTapped(index: Int) {
        timber.log.Timber.d("onDirectionsInputTapped -> index: $index")

        // enqueueFirst places the dialog ahead of queued ones; index must be within entries or the
        // lookup throws.
        dialogRepository.enqueueFirst(
            DirectionsSearchDialogModel(
                index = index,
                currentSearchResult = entries[index].locationResult
            )
        )
    }

    fun onNewLocation(index: Int, locationResult: SearchResult) {
        timber.log.Timber.d("onNewLocation -> index: $index, locationResult: $locationResult")

        clearError()
        // The entry is updated before the distance check, so a point that is too close stays in
        // the list while the error is shown.
        entries[index] = entries[index].copy(
            title = when (locationResult) {
                is SearchResult.MyLocation -> myLocationLabel
                is SearchResult.LocationSearchResult -> locationResult.name
                else -> ""
            },
            locationResult = locationResult
        )
        // showError also sets the button to Ready.
        if (!isFarApart()) {
            showError(sameLocationMessage)
            return
        }
        viewModelScope.launch {
            routeUiState = routeUiState.copy(routeButtonState = getLocationOf())
        }
    }

    fun onRemoveRouteBtnClicked() {
        // Order matters here: the running route request is cancelled before the route and saved
        // entries are cleared, and the entries go back to the defaults built at construction.
        viewModelScope.launch {
            routeJob?.cancel()
            locationSearchRepository.removeRoute()
            prefRepository.remove(RoadWeatherPrefKeys.searchPlaceOrigin)
            entries.clear()
            entries.addAll(initialStates)
            // Positional copy: the button becomes Invisible and the warning flag false.
            routeUiState = routeUiState.copy(RouteButtonState.Invisible, false)
        }
    }

    fun onRouteBtnClicked() {
        clearError()
        routeJob = viewModelScope.launch {
            routeUiState = RouteCastButtonState(RouteButtonState.CalculatingRoute, true)

            // Start is the first entry and end the last; if either fails to resolve, the button
            // goes back to Ready without a request.
            val startLocation = entries.firstOrNull()?.locationResult?.resolveLocation()
            val endLocation = entries.lastOrNull()?.locationResult?.resolveLocation()
            if (startLocation == null || endLocation == null) {
                routeUiState = routeUiState.copy(routeButtonState = RouteButtonState.Ready)
                return@launch
            }

            analytics.logEvent(NewSearchEvent())

            val result = locationSearchRepository.routeSearch(
                origin = startLocation,
                destination = endLocation
            )
            // Any result other than a Route shows the generic error.
            if (result !is RouteSearchResult.Route) {
                showError(genericErrorMessage)
                return@launch
            }

            // Saving the response makes getRouteUiStateState report the warning as visible on the
            // next load.
            val response = result.response

            //save search to local storage
            fileStore.put(PrefKeys.routeWxRouteData, json.encodeToString(AcmeRouteSearchResponse.serializer(), response))

            //display route on map
            response.points?.let {
                // Runs only when the response has points.
                tectonicMapInterface.fitRegionToPolyline(it)
            }
        }
    }

    fun showError(message: String) {
        // The previous timer is cancelled first so the new message stays for its full 4000 ms.
        clearError()
        errorMessage = message
        routeUiState = routeUiState.copy(routeButtonState = RouteButtonState.Ready)

        clearErrorJob = viewModelScope.launch {
            delay(4000)
            errorMessage = ""
        }
    }

    fun swapDirectionsInputOrder() {
        timber.log.Timber.d("swapDirectionsInputOrder")

        // After reversing, only empty entries are retitled by their new place. For example, [my
        // location, empty end] becomes [empty, my location], and the empty first entry gets the
        // start hint; filled entries keep their titles.
        entries.reverse()
        val iterator = entries.listIterator()
        var index = 0
        while (iterator.hasNext()) {
            val formState = iterator.next()
            if (formState.locationResult is SearchResult.NoLocation) {
                iterator.set(formState.copy(title = if (index == 0) startHint else endHint))
            }
            index++
        }
    }

    fun isFarApart(): Boolean {
        //if valid start & end, make sure they are at least 50m apart
        val locationResults = entries.map { it.locationResult }.mapNotNull { it.resolveLocation() }
        // Any count other than two resolved locations, such as one entry still empty, passes the
        // check. For example, two points 30 m apart return false.
        if (locationResults.size != 2) return true

        return locationResults[0].distanceMeters(locationResults[1]) >= 50
    }

    fun clearError() {
        clearErrorJob?.cancel()
        errorMessage = ""
    }

    /**
     * Both the foreground permission and a stored location are required; it is called during
     * property initialization, before the entries exist.
     */
    fun hasCurrentLocation() = locationProvider.hasForegroundLocationAccess() && locationProvider.storedLocation != null
}
