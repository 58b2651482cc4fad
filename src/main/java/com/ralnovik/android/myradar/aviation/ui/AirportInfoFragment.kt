/*
 * Shows a selected airport's delay status and its arrivals and departures list inside a bottom
 * sheet whose collapsed peek height depends on whether a flight is selected and whether the
 * airport is delayed. Airport data comes from the activity-scoped AirportsViewModel through the
 * airports observer, which fills FlightsAdapter. It then tries to preselect the tracked flight by
 * its search key or, failing that, loads the nearest TripIt flight for this airport. Every
 * selection goes through setSelectedFlight, which stores the choice in the view model, rebinds the
 * brief and extended panels, and calls refreshUi to update visibility, headers and peek height.
 * setupBottomSheet must run first in onViewCreated because it assigns rootView, which every later
 * step reads.
 */
package com.ralnovik.android.myradar.aviation.ui

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradar.aviation.adapter.FlightsAdapter
import com.ralnovik.android.myradar.aviation.ui.view.AirportsBottomSheetBehaviour
import com.ralnovik.android.myradar.aviation.ui.view.FlightSearchView
import com.ralnovik.android.myradar.aviation.utils.findNearestFlight
import com.ralnovik.android.myradar.aviation.viewmodel.AirportsViewModel
import com.ralnovik.android.myradar.dialog.model.TripItDialogModel
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel
import com.ralnovik.android.myradar.forecast.ForecastUiViewModel
import com.ralnovik.android.util.DateFormatHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.core.content.ContextCompat
import com.ralnovik.android.myradar.aviation.model.AirportStatus as Airport
import app.flight.Flight
import java.util.Calendar
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradarpro.R.color as ColorRes
import util.DimensionUtils

/**
 * Most view references are lateinit and assigned during onViewCreated, so any method touching them
 * must run after that point. The three view models are scoped to the host activity, so their state
 * outlives this fragment's view.
 */
class AirportInfoFragment : Hilt_AirportInfoFragment() {

    companion object {
        /**
         * Start offset and duration, in milliseconds, that startBlinking applies to both alpha
         * animations of a delayed time.
         */
        private const val ANIMATION_START_OFFSET = 1000L
        private const val ANIMATION_DURATION = 1000L
        /**
         * Age limit for the stored last-update time: clearStaleSelection drops the tracked flight
         * once that time is older than now minus 1,800,000 ms.
         */
        private const val TOI_PREF_LOCATION_UPDATE_THROTTLE_MILLIS = 1000 * 60 * 30 // 30 minutes
    }

    private val airportsViewModel by activityViewModels<AirportsViewModel>()

    private val dialogViewModel by activityViewModels<DialogViewModel>()

    private val forecastUiViewModel by activityViewModels<ForecastUiViewModel>()

    /**
     * Layout cases built from whether a flight is selected, whether the airport is delayed and,
     * when a flight is selected, whether that flight is delayed. Each constant's toString() is the
     * key into stateOffsets.
     */
    enum class AirportUIState {
        FLIGHT_NOT_SELECTED_NO_AIRPORT_DELAYS,
        FLIGHT_NOT_SELECTED_AIRPORT_DELAYS,
        FLIGHT_SELECTED_NO_AIRPORT_DELAYS_NO_FLIGHT_DELAYS,
        FLIGHT_SELECTED_AIRPORT_DELAYS_NO_FLIGHT_DELAYS,
        FLIGHT_SELECTED_NO_AIRPORT_DELAYS_FLIGHT_DELAYS,
        FLIGHT_SELECTED_AIRPORT_DELAYS_FLIGHT_DELAYS
    }

    private lateinit var rootView: View

    private lateinit var extendedFlightDetails: View
    private lateinit var briefFlightDetails: View

    private lateinit var bottomSheetBehavior: AirportsBottomSheetBehaviour<View>
    /**
     * Last peek height, in pixels, copied from stateOffsets and handed to the behavior in
     * applyStateOffset.
     */
    private var peekHeight = 0
    private lateinit var flightsAdapter: FlightsAdapter
    private lateinit var flightSearch: FlightSearchView
    private lateinit var tvAddTripIt: TextView
    private lateinit var extendedListViewLocTitle: TextView
    private lateinit var collapsedListViewLocTitle: TextView
    private var selectedFlight: Flight? = null
    /**
     * When true, the next refreshUi expands the sheet once and then clears this flag.
     */
    private var expandPending = false
    /**
     * Mirrors the search field's focus, but only while an airport with flights exists, because the
     * focus listener returns before updating it otherwise.
     */
    private var flightSearchFocused = false
    /**
     * Set when applyFlightsLoaded runs before any flights exist; the airports observer clears it
     * and retries applyFlightsLoaded once flights arrive.
     */
    private var awaitingFlights = false
    /**
     * Pixel peek heights keyed by AirportUIState.toString(). The map stays empty until
     * computeStateOffsets runs, and values are zero until the measured views have been laid out.
     */
    private val stateOffsets = HashMap<String, Int>()
    /**
     * TripIt flights touching the selected airport. It is cleared on each trip-id result and
     * appended to on each flights result, so several flight emissions for one trip-id result
     * accumulate.
     */
    private val tripItFlights = ArrayList<Flight>()
    /**
     * The in-flight TripIt requests are kept so their observers can be removed before a new
     * request starts; otherwise an older result could still select a flight.
     */
    private var tripIdsRequest: LiveData<*>? = null
    private var tripFlightsRequest: LiveData<*>? = null
    private val selectedAirportStatus: Airport?
        get() = airportsViewModel.selectedAirport
    private val isSheetCollapsed: Boolean
        get() = bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED
    private val isSheetExpanded: Boolean
        get() = bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
    private val hasSelectedFlight: Boolean
        get() = selectedFlight != null

    /**
     * Compares the stored filter ordinal with the Arrivals ordinal, so any other value is treated
     * as departures.
     */
    private val isArrivalsSelected: Boolean
        get() = airportsViewModel.airportFilter == FlightsAdapter.FlightsCategory.Arrivals.ordinal
    /**
     * A null airport counts as not delayed. Example: a flight is selected, the airport is not
     * delayed and the flight is delayed, which gives
     * FLIGHT_SELECTED_NO_AIRPORT_DELAYS_FLIGHT_DELAYS.
     */
    private val airportUiState: AirportUIState
        get() = when {
            !hasSelectedFlight -> when {
                selectedAirportStatus?.isDelayed == true -> {
                    AirportUIState.FLIGHT_NOT_SELECTED_AIRPORT_DELAYS
                }

                else -> {
                    AirportUIState.FLIGHT_NOT_SELECTED_NO_AIRPORT_DELAYS
                }
            }

            else -> {
                // Reads the property once so both delay checks below see the same flight.
                val selectedFlight = selectedFlight
                when {
                    selectedAirportStatus?.isDelayed == true -> when {
                        selectedFlight?.delayed == true -> {
                            AirportUIState.FLIGHT_SELECTED_AIRPORT_DELAYS_FLIGHT_DELAYS
                        }

                        else -> {
                            AirportUIState.FLIGHT_SELECTED_AIRPORT_DELAYS_NO_FLIGHT_DELAYS
                        }
                    }
                    else -> when {
                        selectedFlight?.delayed == true -> {
                            AirportUIState.FLIGHT_SELECTED_NO_AIRPORT_DELAYS_FLIGHT_DELAYS
                        }

                        else -> {
                            AirportUIState.FLIGHT_SELECTED_NO_AIRPORT_DELAYS_NO_FLIGHT_DELAYS
                        }
                    }
                }
            }
        }

    /**
     * Does nothing when the parent or the view is missing, and shows "-" for null text. An empty
     * string is written as is.
     */
    private fun setTextOfView(parent: View?, resId: Int, text: String?) {
        parent?.findViewById<TextView>(resId)?.text = text ?: "-"
    }

    /**
     * Null airports leave the views untouched. The name text is only written when both name and
     * code are present, for example name Metro and code MTR give "Metro (MTR)". Otherwise the
     * previous text stays.
     */
    private fun bindSelectedAirportStatus(airport: Airport?) {
        val acceptedAirport = airport ?: return

        val airportCode = acceptedAirport.code
        if (airportCode != null && acceptedAirport.name != null) {
            val displayName = acceptedAirport.name!! + " (" + airportCode + ")"
            setTextOfView(rootView, ResourceIds.airportName, displayName)
            setTextOfView(rootView, ResourceIds.airportDelaysName, displayName)
        }

        // Exactly one of the two layouts is shown. A missing delay reason or duration appears as
        // "-".
        if (acceptedAirport.isDelayed) {
            rootView.findViewById<View>(ResourceIds.noDelaysLayout).visibility = View.GONE
            rootView.findViewById<View>(ResourceIds.delaysLayout).visibility = View.VISIBLE
            setTextOfView(rootView, ResourceIds.tvDelayReason, acceptedAirport.delayReason)
            setTextOfView(rootView, ResourceIds.tvDelayDuration, acceptedAirport.delayDuration)
        } else {
            rootView.findViewById<View>(ResourceIds.noDelaysLayout).visibility = View.VISIBLE
            rootView.findViewById<View>(ResourceIds.delaysLayout).visibility = View.GONE
        }
    }

    private fun clearTextAnimations(tvTime: TextView, tvDelay: TextView) {
        tvTime.clearAnimation()
        tvDelay.clearAnimation()
    }

    /**
     * Fills the arrival row from the in-gate time. When the arrival is delayed, the main field
     * shows the scheduled arrival and the delay field shows the in-gate time followed by " DELAY",
     * and both fields blink. A delayed flight with no scheduled time returns before any view is
     * touched, leaving earlier values in place.
     */
    private fun bindTimeViews() {
        val flight = selectedFlight ?: return
        val inGateTime: Calendar = flight.inGateTime ?: return
        var outgoingTime: Calendar = inGateTime
        if (flight.arrivalDelayed) {
            outgoingTime = flight.scheduledArrivalTime ?: return
        }

        val formatTime = formatTime(requireContext(), outgoingTime)
        val flightTimeTV = rootView.findViewById<TextView>(ResourceIds.tvArrivalTime)
        flightTimeTV.text = formatTime
        val flightDelayTextView = rootView.findViewById<TextView>(ResourceIds.tvArrivalDelay)
        if (flight.arrivalDelayed) {
            val newFlightDelay = formatTime(requireContext(), inGateTime) + " DELAY"
            flightDelayTextView.visibility = View.VISIBLE
            flightDelayTextView.text = newFlightDelay

            startDelayBlink(flightTimeTV, flightDelayTextView)
        } else {
            flightDelayTextView.visibility = View.GONE
            clearTextAnimations(flightTimeTV, flightDelayTextView)
        }
    }

    /**
     * Inflates without a parent; the bottom-sheet behavior is attached later to the
     * airportInfoRoot child in setupBottomSheet.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.airportInfo, null)
    }

    /**
     * Clearing focus fires the search focus listener, which restores the extended panel and
     * re-enables dragging when an airport with flights is loaded.
     */
    private fun clearSearchFocus() {
        flightSearch.clearFocus()
        hideKeyboard()
    }

    /**
     * Uses the out-gate time for outbound flights and the in-gate time otherwise, and colours it
     * with the matching delay flag. Without that time, the previous text and colour stay.
     */
    private fun bindBriefFlightDetails(briefFlightDetailsValues: View) {
        val selectedFlight = selectedFlight ?: return
        val isOutbound = selectedFlight.outbound
        var updateTime: Calendar? = if (isOutbound) selectedFlight.outGateTime else selectedFlight.inGateTime

        if (updateTime != null) {
            val isDelayed = (!isOutbound && selectedFlight.arrivalDelayed) || (isOutbound && selectedFlight.departureDelayed)

            briefFlightDetailsValues.findViewById<TextView>(ResourceIds.briefGateTime).setTextColor(
                when {
                    isDelayed -> ContextCompat.getColor(requireContext(), ColorRes.colorDelayed)
                    else -> ContextCompat.getColor(requireContext(), ColorRes.colorNormal)
                }
            )
            setTextOfView(briefFlightDetailsValues, ResourceIds.briefGateTime, formatTime(requireContext(), updateTime))
        }
    }

    /**
     * Detaches the callback before the view goes away, since the callback reads views that belong
     * to this view instance.
     */
    override fun onDestroyView() {
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
        super.onDestroyView()
    }

    private fun collapseSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Binds the collapsed one-line summary. The airport column always shows the arrival airport
     * code, and the header icon shows arrival for inbound flights and departure for outbound ones.
     * The gate time is bound last by bindBriefFlightDetails.
     */
    private fun bindFlightDetails() {
        val selectedFlight = selectedFlight ?: return

        val briefFlightDetailsValues = rootView.findViewById<View>(ResourceIds.briefFlightDetailsValues)
        setTextOfView(briefFlightDetailsValues, ResourceIds.briefFlightNumber, selectedFlight.searchKey)
        setTextOfView(briefFlightDetailsValues, ResourceIds.briefAirport, selectedFlight.arrAirport)
        setTextOfView(briefFlightDetailsValues, ResourceIds.briefFlightTime, FlightsAdapter.formatFlightTime(requireContext(), selectedFlight, !selectedFlight.outbound))
        setTextOfView(briefFlightDetailsValues, ResourceIds.briefAircraft, selectedFlight.aircraftType)
        setTextOfView(briefFlightDetailsValues, ResourceIds.briefStatus, selectedFlight.status)

        val briefListHeader = rootView.findViewById<View>(ResourceIds.briefListHeader)
        if (!selectedFlight.outbound) {
            briefListHeader.findViewById<View>(ResourceIds.briefArrivalIcon).visibility = View.VISIBLE
            briefListHeader.findViewById<View>(ResourceIds.briefDepartureIcon).visibility = View.GONE
        } else {
            briefListHeader.findViewById<View>(ResourceIds.briefArrivalIcon).visibility = View.GONE
            briefListHeader.findViewById<View>(ResourceIds.briefDepartureIcon).visibility = View.VISIBLE
        }

        bindBriefFlightDetails(briefFlightDetailsValues)
    }

    /**
     * Peek heights are sums of measured heights, which are zero before layout. Not-selected states
     * add the search bar height, while selected states add a fixed 58 dp. Delayed-airport states
     * use the delay rows in place of the name row. For example, a name row of 40, a card of 100
     * and a search bar of 48 give 188 px for FLIGHT_NOT_SELECTED_NO_AIRPORT_DELAYS. Flight delay
     * does not change the value, so each selected pair is equal.
     */
    private fun computeStateOffsets() {
        val expansionOffset = DimensionUtils.dpToPx(58)
        val airportCardHeight = rootView.findViewById<View>(ResourceIds.airportCard).height
        val delayRowsHeight =
            rootView.findViewById<View>(ResourceIds.airportDelaysName).height + rootView.findViewById<View>(ResourceIds.tvDelayReason).height + rootView.findViewById<View>(
                ResourceIds.tvDelayDuration
            ).height
        val panelHandleHeight = rootView.findViewById<View>(ResourceIds.airportName).height
        val searchHeight = flightSearch.height

        stateOffsets[AirportUIState.FLIGHT_NOT_SELECTED_NO_AIRPORT_DELAYS.toString()] = panelHandleHeight + airportCardHeight + searchHeight
        stateOffsets[AirportUIState.FLIGHT_NOT_SELECTED_AIRPORT_DELAYS.toString()] = airportCardHeight + delayRowsHeight + searchHeight
        stateOffsets[AirportUIState.FLIGHT_SELECTED_NO_AIRPORT_DELAYS_NO_FLIGHT_DELAYS.toString()] = panelHandleHeight + airportCardHeight + expansionOffset
        stateOffsets[AirportUIState.FLIGHT_SELECTED_NO_AIRPORT_DELAYS_FLIGHT_DELAYS.toString()] = panelHandleHeight + airportCardHeight + expansionOffset
        stateOffsets[AirportUIState.FLIGHT_SELECTED_AIRPORT_DELAYS_NO_FLIGHT_DELAYS.toString()] = airportCardHeight + delayRowsHeight + expansionOffset
        stateOffsets[AirportUIState.FLIGHT_SELECTED_AIRPORT_DELAYS_FLIGHT_DELAYS.toString()] = airportCardHeight + delayRowsHeight + expansionOffset
    }

    /**
     * Departure counterpart of bindTimeViews. It uses the out-gate time, swaps in the scheduled
     * departure when the departure is delayed, and returns untouched if that scheduled time is
     * missing.
     */
    private fun bindArrivalDepartureTimes() {
        val flight = selectedFlight ?: return

        val outGateTime: Calendar = flight.outGateTime ?: return
        var outgoingTime: Calendar = outGateTime
        if (flight.departureDelayed) {
            outgoingTime = flight.scheduledDepartureTime ?: return
        }

        val flightTimeTV = rootView.findViewById<TextView>(ResourceIds.tvDepartureTime)
        flightTimeTV.text = formatTime(requireContext(), outgoingTime)

        val flightDelayTextView = rootView.findViewById<TextView>(ResourceIds.tvDepartureDelay)
        if (flight.departureDelayed) {
            val newFlightDelay = formatTime(requireContext(), outGateTime) + " DELAY"
            flightDelayTextView.visibility = View.VISIBLE
            flightDelayTextView.text = newFlightDelay

            startDelayBlink(flightTimeTV, flightDelayTextView)
        } else {
            flightDelayTextView.visibility = View.GONE
            clearTextAnimations(flightTimeTV, flightDelayTextView)
        }
    }

    /**
     * Formats in the Calendar's own time zone rather than the device default.
     */
    private fun formatTime(context: Context, calendar: Calendar): String {
        return DateFormatHelper.formatTimeOfDay(context, calendar, calendar.timeZone)
    }

    /**
     * Airports are shown as "Name (CODE)", or only the code when the name is missing or empty.
     * They are shown as an empty string when both are missing, because setTextOfView only replaces
     * null with "-".
     */
    private fun bindExtendedDetails() {
        val selectedFlight = selectedFlight ?: return

        val extendedFlightDetails = extendedFlightDetails

        setTextOfView(extendedFlightDetails, ResourceIds.flightNumber, selectedFlight.searchKey)
        setTextOfView(extendedFlightDetails, ResourceIds.terminal, selectedFlight.getTerminal(!selectedFlight.outbound))
        setTextOfView(extendedFlightDetails, ResourceIds.flightTime, FlightsAdapter.formatFlightTime(requireContext(), selectedFlight, !selectedFlight.outbound))
        setTextOfView(extendedFlightDetails, ResourceIds.aircraftType, selectedFlight.aircraftType)

        var departureAirport = selectedFlight.depAirportName ?: ""
        selectedFlight.depAirport?.let { code ->
            if (departureAirport.isEmpty()) {
                departureAirport = code
            } else {
                departureAirport += " ($code)"
            }
        }
        setTextOfView(extendedFlightDetails, ResourceIds.departureAirport, departureAirport)

        var arrivalAirport = selectedFlight.arrAirportName ?: ""
        selectedFlight.arrAirport?.let { code ->
            if (arrivalAirport.isEmpty()) {
                arrivalAirport = code
            } else {
                arrivalAirport += " ($code)"
            }
        }
        setTextOfView(extendedFlightDetails, ResourceIds.arrivalAirport, arrivalAirport)

        bindArrivalDepartureTimes()
        bindTimeViews()
    }

    /**
     * Only the null check uses the parameter; the binding methods read the selectedFlight property
     * itself.
     */
    private fun bindSelectedFlight(selectedFlight: Flight?) {
        selectedFlight ?: return

        bindFlightDetails()
        bindExtendedDetails()
    }

    // Offsets stay zero until the measured views have been laid out
    private fun hasZeroStateOffset(): Boolean {
        return stateOffsets.isEmpty() || stateOffsets.values.any { it == 0 }
    }

    /**
     * Rebinds the airport and flight panels and then reapplies visibility, headers and peek
     * height.
     */
    private fun refreshSelectedFlightViews() {
        bindSelectedAirportStatus(selectedAirportStatus)
        bindSelectedFlight(selectedFlight)
        refreshUi()
    }

    /**
     * REVERSE with INFINITE repeats swings the alpha back and forth until clearAnimation is
     * called.
     */
    private fun startBlinking(alphaAnimation: Animation, timeView: TextView) {
        alphaAnimation.startOffset = ANIMATION_START_OFFSET
        alphaAnimation.duration = ANIMATION_DURATION
        alphaAnimation.repeatMode = Animation.REVERSE
        alphaAnimation.repeatCount = Animation.INFINITE
        timeView.startAnimation(alphaAnimation)
    }

    /**
     * Clears any running animations first so repeated binds do not stack them. The two alpha
     * ranges run in opposite directions, so the original time fades out while the delayed time
     * fades in, and they alternate.
     */
    private fun startDelayBlink(originalTimeTV: TextView, delayedTimeTV: TextView) {
        clearTextAnimations(originalTimeTV, delayedTimeTV)
        val flashingAnimation = AlphaAnimation(1.0f, 0.0f)
        val animation = AlphaAnimation(0.0f, 1.0f)
        startBlinking(flashingAnimation, originalTimeTV)
        startBlinking(animation, delayedTimeTV)
    }

    /**
     * Failed results are ignored. Flight lists are looked up by each category's toString() name. A
     * pending applyFlightsLoaded retry runs before the selected flight is refreshed, so a
     * preselection made there is included in that refresh.
     */
    private fun observeAirportInfo() {
        airportsViewModel.airports.observe(viewLifecycleOwner) {
            val airportsData = it.getOrNull() ?: return@observe
            val (_, flightsByCategory) = airportsData
            // Hands the adapter a mutable copy of each category list.
            flightsAdapter.setFlights(flightsByCategory.mapValues { it.value.toMutableList() })
            setTextOfView(rootView, ResourceIds.tvArrivalsCount, flightsByCategory[FlightsAdapter.FlightsCategory.Arrivals.toString()]?.size.toString())
            setTextOfView(rootView, ResourceIds.tvDeparturesCount, flightsByCategory[FlightsAdapter.FlightsCategory.Departures.toString()]?.size.toString())
            if (awaitingFlights) {
                awaitingFlights = false
                applyFlightsLoaded()
            }
            refreshSelectedFlight()
        }
    }

    /**
     * Shared gate for search focus handling, preselection and refreshes: an airport must be
     * selected and at least one list must be non-empty.
     */
    private fun hasAirportWithFlights(): Boolean {
        return selectedAirportStatus != null && (flightsAdapter.arrivals.isNotEmpty() || flightsAdapter.departures.isNotEmpty())
    }

    /**
     * Fades this sheet out as the top sheet opens. A fraction of 0 gives alpha 1, 0.25 gives 0.5,
     * and 0.5 or more gives 0.
     */
    private fun observeTopSheetExtension() {
        forecastUiViewModel.sheetPercentLiveData.observe(viewLifecycleOwner) {
            val alphaFactor: Float = 1.0f - (it * 2).coerceIn(0f, 1f)
            rootView.alpha = alphaFactor
        }
    }

    /**
     * Settled expanded and collapsed states switch between the extended and brief panels. Dragging
     * returns before the hint update, while every other state still refreshes the search hint.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> updateExtendedDetailsVisibility()
                BottomSheetBehavior.STATE_COLLAPSED -> updateBriefDetailsVisibility()
                BottomSheetBehavior.STATE_DRAGGING -> return
                else -> {
                    // do nothing
                }
            }
            updateSearchHint()
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Forwards every slide offset to the view model.
            airportsViewModel.setSlideOffset(slideOffset)
        }
    }

    /**
     * Ignores any state other than collapsed or expanded, such as dragging or settling.
     */
    private fun toggleSheet() {
        when {
            isSheetCollapsed -> expandSheet()
            isSheetExpanded -> collapseSheet()
        }
    }

    /**
     * Uses the search field's window token to dismiss the soft keyboard.
     */
    private fun hideKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(flightSearch.windowToken, 0)
    }

    /**
     * Stores the flight's in-gate time in milliseconds and its search key. Clearing the selection
     * stores 0 and an empty key, which clearStaleSelection and findMatchingFlight treat as nothing
     * tracked.
     */
    private fun updateSelectedFlightPrefs(flight: Flight?) {
        val lastUpdate = flight?.inGateTime?.time?.time ?: 0L
        val key = flight?.searchKey ?: ""
        airportsViewModel.setLastLocationUpdate(lastUpdate)
        airportsViewModel.setTrackedFlightId(key)
    }

    private fun setupCloseClickListener() {
        // A header tap while searching only dismisses the search; otherwise it toggles the sheet.
        rootView.findViewById<View>(ResourceIds.airportInfoHeader).setOnClickListener {
            if (flightSearchFocused) {
                clearSearchFocus()
            } else {
                toggleSheet()
            }
        }
    }

    /**
     * Both detail panels start hidden until a sheet state or a selection shows one of them.
     */
    private fun setupExtendedDetails() {
        extendedFlightDetails = rootView.findViewById<View>(ResourceIds.extendedFlightDetails).apply { visibility = View.GONE }
        briefFlightDetails = rootView.findViewById<View>(ResourceIds.briefFlightDetails).apply { visibility = View.GONE }
    }

    private fun setupFlightSearch() {
        flightSearch = rootView.findViewById(ResourceIds.flightSearch)
        // Enter or D-pad center dismisses the search and consumes the key.
        flightSearch.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                clearSearchFocus()
                true
            } else {
                false
            }
        }
        flightSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // A blank query is passed as null to the adapter.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val query = if (s.isNullOrBlank()) null else s.toString()
                flightsAdapter.applySearch(query)
            }
        })
        // Ignored until an airport with flights exists. Focusing while not expanded expands the
        // sheet; the expanded callback then hides the extended panel because the focus flag is
        // already set. Focusing while already expanded hides that panel directly, and losing focus
        // shows it again when a flight is selected. Dragging stays disabled while the field is
        // focused.
        flightSearch.setOnFocusChangeListener { _, hasFocus ->
            if (!hasAirportWithFlights()) {
                return@setOnFocusChangeListener
            }
            flightSearchFocused = hasFocus
            if (hasFocus) {
                if (!isSheetExpanded) {
                    expandSheet()
                } else if (hasSelectedFlight) {
                    extendedFlightDetails.visibility = View.GONE
                }
            } else if (hasSelectedFlight) {
                extendedFlightDetails.visibility = View.VISIBLE
            }
            bottomSheetBehavior.setDragEnabled(!flightSearchFocused)
        }
    }

    /**
     * The stale check runs before applyFlightsLoaded so an outdated tracked flight is not
     * preselected on resume.
     */
    override fun onResume() {
        super.onResume()
        clearStaleSelection()
        applyFlightsLoaded()
        if (flightSearchFocused) {
            clearSearchFocus()
        }
    }

    private fun setupFlightsList() {
        // Tapping the already-selected flight (by ==) deselects it; tapping any other flight
        // selects that one.
        flightsAdapter = FlightsAdapter(airportsViewModel.airportFilter, object : FlightsAdapter.OnFlightClickListener {
            override fun onFlightClick(flight: Flight) {
                val current = selectedFlight
                setSelectedFlight(if (current != null && current == flight) {
                    null
                } else {
                    flight
                })
            }
        })
        val recyclerView: RecyclerView = rootView.findViewById(ResourceIds.flightsList)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = flightsAdapter
    }

    /**
     * Both tabs route through selectFlightsCategory, which stores the filter and updates the
     * headers.
     */
    private fun setupCategoryTabs() {
        rootView.findViewById<View>(ResourceIds.arrivalsTab).setOnClickListener {
            selectFlightsCategory(FlightsAdapter.FlightsCategory.Arrivals)
        }
        rootView.findViewById<View>(ResourceIds.departuresTab).setOnClickListener {
            selectFlightsCategory(FlightsAdapter.FlightsCategory.Departures)
        }
    }

    /**
     * Order matters: setupBottomSheet assigns rootView, setupFlightsList creates the adapter used
     * by the search watcher, and the observers start last, once all views are bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupBottomSheet(view)
        setupTripItLogin()
        setupFlightsList()
        setupCategoryTabs()
        setupFlightSearch()
        setupExtendedDetails()
        setupLabels()
        setupCloseClickListener()

        observeAirportInfo()
        observeTopSheetExtension()
    }

    /**
     * Turns the header rows into column titles with label styling. The location title follows the
     * stored filter and is kept in a field for updateListHeaders. The brief header's views share
     * ids with the value row but are found inside briefListHeader, so they are separate views.
     */
    private fun setupLabels() {

        rootView.findViewById<View>(ResourceIds.extendedListHeader).let {
            setLabel(it.findViewById(ResourceIds.flightNumber), StringRes.labelAirport)

            extendedListViewLocTitle = it.findViewById(ResourceIds.extendedLocationTitle)
            setLabel(extendedListViewLocTitle, if (isArrivalsSelected) {
                StringRes.labelArrivals
            } else {
                StringRes.labelDepartures
            })

            setLabel(it.findViewById(ResourceIds.extendedTimeTitle), StringRes.labelTime)
            setLabel(it.findViewById(ResourceIds.extendedDelayTitle), StringRes.labelDelay)
            setLabel(it.findViewById(ResourceIds.extendedFlightTitle), StringRes.labelFlight)
            it.findViewById<View>(ResourceIds.extendedHeaderDivider).visibility = View.VISIBLE
            it.findViewById<View>(ResourceIds.extendedHeaderSpacer).visibility = View.VISIBLE
        }

        rootView.findViewById<View>(ResourceIds.briefListHeader).let {
            setLabel(it.findViewById(ResourceIds.briefFlightNumber), StringRes.labelAirport)

            collapsedListViewLocTitle = it.findViewById(ResourceIds.briefAirport)
            setLabel(collapsedListViewLocTitle, if (isArrivalsSelected) {
                StringRes.labelArrivals
            } else {
                StringRes.labelDepartures
            })

            setLabel(it.findViewById(ResourceIds.briefFlightTime), StringRes.labelTime)
            setLabel(it.findViewById(ResourceIds.briefGateTime), StringRes.labelDelay)
            setLabel(it.findViewById(ResourceIds.briefStatus), StringRes.labelFlight)
            setLabel(it.findViewById(ResourceIds.briefAircraft), StringRes.labelGate)
            it.findViewById<View>(ResourceIds.briefHeaderDivider).visibility = View.VISIBLE
            it.findViewById<View>(ResourceIds.briefHeaderSpacer).visibility = View.VISIBLE
        }
    }

    /**
     * Gives focus to the anchor view so the search field does not start focused. The behavior is
     * created in code with a peek height of 0, so the collapsed sheet shows nothing until
     * applyStateOffset sets a measured height.
     */
    private fun setupBottomSheet(view: View) {
        rootView = view.findViewById(ResourceIds.airportInfoRoot)
        view.findViewById<View>(ResourceIds.focusAnchor).requestFocus()
        bottomSheetBehavior = (AirportsBottomSheetBehaviour<View>(requireContext(), null).apply {
            isFitToContents = true
            addBottomSheetCallback(bottomSheetCallback)
            setPeekHeight(0)
        })
        val layoutParams = rootView.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.behavior = bottomSheetBehavior
    }

    /**
     * Applies the offset at once when all measured heights are non-zero. Otherwise, if a layout is
     * still pending, it waits for one layout pass with a listener that removes itself, recomputes,
     * and refreshes through refreshSelectedFlight, which comes back to applyStateOffset. If
     * heights are still zero after that pass, nothing more happens until the next refresh.
     */
    private fun applyStateWhenLaidOut() {
        computeStateOffsets()
        if (!hasZeroStateOffset()) {
            applyStateOffset()
            return
        }

        if (!ViewCompat.isLaidOut(rootView) || rootView.isLayoutRequested) {
            rootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    if (hasZeroStateOffset()) {
                        computeStateOffsets()
                    }
                    if (!hasZeroStateOffset()) {
                        refreshSelectedFlight()
                    }
                }
            })
        } else {
            if (hasZeroStateOffset()) {
                computeStateOffsets()
            }
            if (!hasZeroStateOffset()) {
                refreshSelectedFlight()
            }
        }
    }

    /**
     * Underlines the whole login link text. A tap passes a new TripItDialogModel to
     * dialogViewModel.dequeueDialog, and the link is hidden whenever tripItEnabled emits true.
     */
    private fun setupTripItLogin() {
        val tvAddAccount: TextView = rootView.findViewById(ResourceIds.tvAddTripIt)
        val tvLoginText = SpannableString(getString(StringRes.tripItLoginLink))
        tvLoginText.setSpan(UnderlineSpan(), 0, tvLoginText.length, 0)
        tvAddAccount.text = tvLoginText
        tvAddAccount.setOnClickListener {
            dialogViewModel.dequeueDialog(TripItDialogModel())
        }
        tvAddTripIt = tvAddAccount
        airportsViewModel.tripItEnabled.observe(viewLifecycleOwner) {
            tvAddTripIt.visibility = if (it) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * Also calls the callback directly, so the expanded-state panel and hint updates run right
     * away rather than waiting on the behavior's own dispatch.
     */
    private fun expandSheetIfRequested() {
        if (!expandPending) {
            return
        }
        expandPending = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetCallback.onStateChanged(rootView, BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Tries the tracked flight id first and falls back to TripIt only when that selects nothing.
     * Without flights, it defers through awaitingFlights to the next airports result.
     */
    private fun applyFlightsLoaded() {
        if (hasAirportWithFlights()) {
            if (!preselectFromTripIt()) {
                preloadFlightFromTripIt()
            }
        } else {
            awaitingFlights = true
        }
    }

    /**
     * A blank tracked id matches nothing. Arrivals are searched before departures, and the first
     * equal search key wins.
     */
    private fun findMatchingFlight(arrivals: List<Flight>, departures: List<Flight>): Flight? {
        val trackedFlightId = airportsViewModel.trackedFlightId
        if (trackedFlightId.isNullOrBlank()) {
            return null
        }

        return (arrivals + departures).firstOrNull { it.searchKey == trackedFlightId }
    }

    /**
     * Returns true only when it actually selected a flight; an existing selection is never
     * replaced.
     */
    private fun preselectFromTripIt(): Boolean {
        return if (selectedFlight == null && !airportsViewModel.trackedFlightId.isNullOrBlank()) {
            val arrivals = flightsAdapter.arrivals
            val departures = flightsAdapter.departures
            val flight = findMatchingFlight(arrivals, departures) ?: return false
            setSelectedFlight(flight)
            true
        } else {
            false
        }
    }

    /**
     * Chains two requests, trip ids and then the flights of those trips, removing earlier
     * observers first. Flights are kept when their arrival or departure airport code equals the
     * selected airport's code; a null selected code matches flights whose code is also null. The
     * nearest kept flight is marked outbound when it departs from this airport, and it is selected
     * only if nothing was chosen in the meantime.
     */
    private fun preloadFlightFromTripIt() {
        if (selectedFlight == null && airportsViewModel.isTripItLinked()) {
            tripIdsRequest?.removeObservers(viewLifecycleOwner)
            tripFlightsRequest?.removeObservers(viewLifecycleOwner)
            val tripIdsLiveData = airportsViewModel.requestTripIds()
            tripIdsRequest = tripIdsLiveData
            tripIdsLiveData.observe(viewLifecycleOwner) { result ->
                val tripIds = result.getOrNull() ?: return@observe
                tripItFlights.clear()
                tripFlightsRequest?.removeObservers(viewLifecycleOwner)
                val flightsLiveData = airportsViewModel.requestFlightsFromTrips(tripIds)
                tripFlightsRequest = flightsLiveData
                flightsLiveData.observe(viewLifecycleOwner) { tripFlights ->
                    tripFlights.forEach { additionalFlight ->
                        val airportCode = selectedAirportStatus?.code
                        if (airportCode == additionalFlight.arrivalAirport?.code || airportCode == additionalFlight.departureAirport?.code) {
                            tripItFlights.add(additionalFlight)
                        }
                    }
                    findNearestFlight(tripItFlights)?.also {
                        it.outbound = selectedAirportStatus?.code == it.depAirport
                        if (selectedFlight == null) {
                            setSelectedFlight(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares against the stored in-gate time of the tracked flight, not the time it was stored.
     * Example: lastUpdate 1,000,000 and now 2,900,000 give a cutoff of 1,100,000, which is
     * greater, so the tracked id, time and selection are cleared. A stored 0 means nothing is
     * tracked.
     */
    private fun clearStaleSelection() {
        val currTime = System.currentTimeMillis()
        val timeConsideredTooLong = currTime - TOI_PREF_LOCATION_UPDATE_THROTTLE_MILLIS
        val lastUpdate = airportsViewModel.lastLocationUpdate
        if (lastUpdate != 0L && timeConsideredTooLong > lastUpdate) {
            airportsViewModel.setLastLocationUpdate(0)
            airportsViewModel.setTrackedFlightId("")
            setSelectedFlight(null)
        }
    }

    /**
     * Collapsed layout: the brief panel is shown only with a selection, and the extended panel is
     * always hidden.
     */
    private fun updateBriefDetailsVisibility() {
        briefFlightDetails.visibility = if (hasSelectedFlight) View.VISIBLE else View.GONE
        extendedFlightDetails.visibility = View.GONE
    }

    /**
     * Expanded layout: the brief panel is hidden, and the extended panel is shown only with a
     * selection and no search focus. The list is rebound after the change.
     */
    private fun updateExtendedDetailsVisibility() {
        briefFlightDetails.visibility = View.GONE
        val detailsVisibility = when {
            hasSelectedFlight -> View.VISIBLE
            else -> View.GONE
        }
        extendedFlightDetails.visibility = when {
            flightSearchFocused -> View.GONE
            else -> detailsVisibility
        }
        flightsAdapter.notifyDataSetChanged()
    }

    /**
     * Central selection path for taps, preselection, TripIt and clearing. The adapter learns the
     * selection before the rows rebind, the prefs are updated, the panels are bound and refreshUi
     * recomputes peek height. Any active search is dismissed last.
     */
    private fun setSelectedFlight(flight: Flight?) {
        selectedFlight = flight
        flightsAdapter.selectedFlight = selectedFlight
        flightsAdapter.notifyDataSetChanged()
        flightsAdapter.notifyDataSetChanged()
        updateSelectedFlightPrefs(selectedFlight)
        bindSelectedFlight(selectedFlight)
        refreshUi()
        if (flightSearchFocused) {
            clearSearchFocus()
        }
    }

    private fun expandSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Skips refreshing until an airport with flights is loaded.
     */
    private fun refreshSelectedFlight() {
        if (hasAirportWithFlights()) {
            refreshSelectedFlightViews()
        }
    }

    /**
     * Only touches the panel for the current settled state; while dragging or settling nothing
     * changes.
     */
    private fun updateDetailsVisibility() {
        when {
            isSheetCollapsed -> {
                briefFlightDetails.visibility = if (hasSelectedFlight) View.VISIBLE else View.GONE
            }
            isSheetExpanded -> {
                extendedFlightDetails.visibility = when {
                    hasSelectedFlight && !flightSearchFocused -> View.VISIBLE
                    else -> View.GONE
                }
            }
        }
    }

    /**
     * The collapsed hint wins over the category-specific hints.
     */
    private fun updateSearchHint() {
        val hintRes = when {
            isSheetCollapsed -> StringRes.searchHintCollapsed
            flightsAdapter.filter == FlightsAdapter.FlightsCategory.Arrivals -> StringRes.searchHintArrivals
            else -> StringRes.searchHintDepartures
        }
        flightSearch.setHint(hintRes)
    }

    /**
     * Emphasises the active category with 22 dp text and a 90-degree arrow against 14 dp and 0
     * degrees for the other one. It also swaps the extended header and both location titles, then
     * refreshes the hint.
     */
    private fun updateListHeaders() {
        val extendedListViewLayout = rootView.findViewById<View>(ResourceIds.extendedListHeader)

        if (flightsAdapter.filter == FlightsAdapter.FlightsCategory.Arrivals) {
            // Enlarge the Arrivals counters
            rootView.findViewById<TextView>(ResourceIds.tvArrivalsCount).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
            rootView.findViewById<TextView>(ResourceIds.tvArrivalsLabel).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
            rootView.findViewById<TextView>(ResourceIds.tvDeparturesCount).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            rootView.findViewById<TextView>(ResourceIds.tvDeparturesLabel).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            rootView.findViewById<View>(ResourceIds.arrivalsArrow).rotation = 90f
            rootView.findViewById<View>(ResourceIds.departuresArrow).rotation = 0f

            // Headers
            extendedListViewLayout.findViewById<View>(ResourceIds.arrivalsHeader).visibility = View.VISIBLE
            extendedListViewLayout.findViewById<View>(ResourceIds.departuresHeader).visibility = View.GONE
            extendedListViewLocTitle.setText(StringRes.labelArrivals)
            collapsedListViewLocTitle.setText(StringRes.labelArrivals)

        } else {
            // Enlarge the Departures counters
            rootView.findViewById<TextView>(ResourceIds.tvArrivalsCount).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            rootView.findViewById<TextView>(ResourceIds.tvArrivalsLabel).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            rootView.findViewById<TextView>(ResourceIds.tvDeparturesCount).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
            rootView.findViewById<TextView>(ResourceIds.tvDeparturesLabel).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
            rootView.findViewById<View>(ResourceIds.arrivalsArrow).rotation = 0f
            rootView.findViewById<View>(ResourceIds.departuresArrow).rotation = 90f

            // Headers
            extendedListViewLayout.findViewById<View>(ResourceIds.arrivalsHeader).visibility = View.GONE
            extendedListViewLayout.findViewById<View>(ResourceIds.departuresHeader).visibility = View.VISIBLE
            extendedListViewLocTitle.setText(StringRes.labelDepartures)
            collapsedListViewLocTitle.setText(StringRes.labelDepartures)
        }

        updateSearchHint()
    }

    /**
     * Falls back to the layout-wait path while any offset is zero. Otherwise it sets the peek
     * height for the current AirportUIState.
     */
    private fun applyStateOffset() {
        if (hasZeroStateOffset()) {
            applyStateWhenLaidOut()
            return
        }

        stateOffsets[airportUiState.toString()]?.let {
            peekHeight = it
            bottomSheetBehavior.peekHeight = peekHeight
        }
    }

    /**
     * Does nothing without a selected airport. The pending expansion runs last, after the peek
     * height for the new state has been set.
     */
    private fun refreshUi() {
        selectedAirportStatus ?: return
        updateDetailsVisibility()
        updateListHeaders()
        applyStateOffset()
        expandSheetIfRequested()
    }

    /**
     * Resets bold or colour styling from earlier binds before setting the label text.
     */
    private fun setLabel(textView: TextView, resource: Int) {
        textView.setTypeface(null, Typeface.NORMAL)
        textView.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.colorLabel))
        textView.setText(resource)
    }

    /**
     * Stores the ordinal in the view model so isArrivalsSelected and the adapter's initial filter
     * see it after the view is recreated.
     */
    private fun selectFlightsCategory(category: FlightsAdapter.FlightsCategory) {
        airportsViewModel.setAirportFilter(category.ordinal)
        flightsAdapter.setCategory(category)
        updateListHeaders()
    }
}
