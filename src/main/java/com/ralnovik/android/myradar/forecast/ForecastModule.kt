/*
 * Drives a forecast top sheet from activity-scoped view models. When the activity reaches onCreate
 * it finds the views, builds the brief and extended controllers, and starts observing preferences,
 * saved-location flows and airport-pane expansion. Map moves that pass shouldHandleMapMoved put
 * both controllers into loading at once and, after a debounce, start new forecast, nowcast and
 * place-name LiveData whose results feed the controllers. Visibility is handled through alpha and
 * a single fade-out coroutine in fadeOutJob. Slide-in and window form factor events pick between a
 * fixed-height wide constraint set and a default one.
 */
package com.ralnovik.android.myradar.forecast

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.BounceInterpolator
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.ralnovik.android.myradar.ads.MainActivityAdModule
import com.ralnovik.android.myradar.aviation.viewmodel.AirportsViewModel
import com.ralnovik.android.myradar.common.ui.view.TopSheetBehavior
import com.ralnovik.android.myradar.forecast.model.NowCast
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.ui.BriefForecastViewController
import com.ralnovik.android.myradar.forecast.ui.ExtendedForecastController
import com.ralnovik.android.myradar.forecast.viewmodel.ForecastViewModel
import com.ralnovik.android.myradar.savedlocations.SavedLocationsViewModel
import com.ralnovik.android.myradar.slidein.SlideInEvent
import com.ralnovik.android.myradar.slidein.SlideInPosition
import com.ralnovik.android.myradar.slidein.SlideInViewModel
import com.ralnovik.android.myradar.slidein.WindowFormFactor
import com.ralnovik.android.myradarpro.R
import com.airbnb.lottie.LottieAnimationView
import java.time.Instant
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import location.LocationFrame
import logging.Logger as ErrorLogger
import util.dpToPx

/**
 * The views and controllers are lateinit and set only in onCreate, so the public methods throw
 * UninitializedPropertyAccessException if called before that.
 */
class ForecastModule(private val activity: AppCompatActivity) {
    /**
     * Each view model comes from the activity's store, so any other component asking the same
     * activity for the same type gets the same instance.
     */
    private val forecastViewModel: ForecastViewModel by activity.viewModels()
    private val forecastUiViewModel: ForecastUiViewModel by activity.viewModels()
    private val savedLocationsViewModel: SavedLocationsViewModel by activity.viewModels()
    private val slideInViewModel: SlideInViewModel by activity.viewModels()
    private val airportsViewModel: AirportsViewModel by activity.viewModels()

    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var handAnimationView: LottieAnimationView
    private lateinit var rootContainer: ConstraintLayout
    private lateinit var topSheetBehavior: TopSheetBehavior<View>
    private lateinit var extendedForecastController: ExtendedForecastController
    private lateinit var briefForecastViewsController: BriefForecastViewController

    /**
     * Falls back to 0 before initViews has run, so the forecast reads as not shown until the views
     * are bound.
     */
    private val coordinatorAlpha: Float
        get() = if (::coordinatorLayout.isInitialized) coordinatorLayout.alpha else 0f
    /**
     * Needs full opacity, so a sheet caught mid-fade (alpha 0.4, say) counts as not visible and
     * awakenForecastView takes its show path.
     */
    private val isForecastViewVisible: Boolean
        get() = coordinatorLayout.visibility == View.VISIBLE && coordinatorAlpha == 1f
    private val isCollapsedAndVisible: Boolean
        get() = isForecastViewVisible && topSheetBehavior.state == TopSheetBehavior.STATE_COLLAPSED

    /**
     * Set by setErrorState and cleared only by a successful updateForecast; in between it is
     * passed to the brief controller's loading state and to the UI view model.
     */
    private var inErrorState = false
    /**
     * Holds at most one fade coroutine, because fadeOutTopSheetGradually cancels the previous job
     * before launching a new one.
     */
    private var fadeOutJob: Job? = null
    /**
     * Kept so stopObservingSlideInEvents can detach the exact observers that were attached.
     */
    private var slideInEventLiveData: LiveData<SlideInEvent>? = null
    private var windowFormFactorLiveData: LiveData<WindowFormFactor>? = null
    /**
     * The three result LiveData from the latest fetch are kept so the next fetch can detach them,
     * and late results for an older location never reach the controllers.
     */
    private var observedForecastData: LiveData<*>? = null
    private var observedNowCastData: LiveData<*>? = null
    private var observedPlaceNameData: LiveData<*>? = null
    /**
     * Starts at construction, so for the first 60 s gesture moves on an expanded, tracked sheet
     * are held back.
     */
    private var lastInteractionTime: Instant = Instant.now()

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            // Views are bound before any observer starts, because the observer callbacks read
            // coordinatorLayout and topSheetBehavior straight away.
            initViews()
            initViewControllers()
            startObservingPrefChanges()
            startObservingSavedLocationsEvents()
            startObservingAirportInfoPaneExpansion()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Stops any running fade and drops the job reference as the activity goes away.
            cancelTopSheetFadeOut()
        }
    }

    private fun initViewControllers() {
        ErrorLogger.log("initViewControllers")

        extendedForecastController = ExtendedForecastController(activity)
        briefForecastViewsController = BriefForecastViewController(activity)
    }

    private fun initViews() {
        ErrorLogger.log("initViews")

        rootContainer = activity.findViewById(R.id.rootMyRadarActivity)
        coordinatorLayout = activity.findViewById(R.id.forecast_top_sheet_view)
        handAnimationView = activity.findViewById(R.id.lottieAnimationViewHandMyRadarActivity)
        // The behavior belongs to the clForecastBriefExtended view; registering the callback here
        // lets every later state change reach the brief controller and the UI view model.
        topSheetBehavior = TopSheetBehavior.from<View>(activity.findViewById(R.id.clForecastBriefExtended)).apply {
            addCallback(topSheetCallback)
        }
    }

    private val topSheetCallback = object : TopSheetBehavior.Callback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Negative offsets are ignored; positive ones are clamped to at most 1 below.
            if (slideOffset < 0) return

            // Any drag brings back full opacity, and the fade loop also stops because the sheet is
            // no longer collapsed.
            if (coordinatorLayout.alpha != 1F) {
                setForecastAlpha(1f)
            }

            val offset = slideOffset.coerceIn(0F, 1F)
            briefForecastViewsController.setOffset(offset)
            forecastUiViewModel.setSheetOffset(offset)
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                TopSheetBehavior.STATE_EXPANDED -> {
                    briefForecastViewsController.setOffset(1f)
                    forecastUiViewModel.setSheetOffset(1f)
                }
                TopSheetBehavior.STATE_COLLAPSED -> {
                    // Every collapse restarts a 10 s countdown before fading begins. Expanding
                    // does not cancel it, but the loop does nothing while the sheet is not
                    // collapsed.
                    fadeOutTopSheetGradually(DEFAULT_FORECAST_VIEW_AUTO_COLLAPSE_DELAY)
                    briefForecastViewsController.setOffset(0f)
                    forecastUiViewModel.setSheetOffset(0f)
                    extendedForecastController.collapse()
                }
            }
        }
    }
    private val slideInEventObserver = Observer<SlideInEvent> { slideInEvent -> applySlideInEvent(slideInEvent) }
    /**
     * Compact or hidden windows hide the views. Otherwise a slide-in event in progress (anything
     * but Idle) supplies the form factor in place of the incoming one.
     */
    private val windowFormFactorObserver = Observer<WindowFormFactor> { event ->
        ErrorLogger.log("windowFormFactorEventObserver, new screenFormFactor: $event")
        if (event.isCompact || event is WindowFormFactor.Hidden) {
            hideViews()
            return@Observer
        }

        val formFactor = if (slideInViewModel.currentSlideInEvent() !is SlideInEvent.Idle) {
            slideInViewModel.currentSlideInEvent().windowFormFactor()
        } else {
            event
        }

        applyWindowFormFactor(formFactor)
    }

    /**
     * Kept after the property initializers, so that if the lifecycle replays onCreate to a
     * late-added observer, topSheetCallback and the other observers already exist.
     */
    init {
        activity.lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Clones the root's current constraints and fixes the sheet height to 400 dp converted to
     * pixels.
     */
    private fun createWideConstraintSet(): ConstraintSet = ConstraintSet().apply {
        clone(rootContainer)
        constrainHeight(coordinatorLayout.id, dpToPx(FORECAST_BRIEF_CARD_2_HEIGHT_DP))
    }

    private fun createDefaultConstraintSet(): ConstraintSet = ConstraintSet().apply {
        clone(rootContainer)
        // A height of 0 in ConstraintSet means MATCH_CONSTRAINT, so the sheet's height comes from
        // its constraints again.
        constrainHeight(coordinatorLayout.id, 0)
    }

    /**
     * The fade loop keeps running only while all of these hold: forecast enabled and meant to be
     * shown, sheet collapsed, and coordinator still visible.
     */
    private fun isForecastEnabledAndCollapsed(): Boolean =
        forecastUiViewModel.run {
            isForecastEnabled() && shouldShowForecast()
        }
            && topSheetBehavior.state == TopSheetBehavior.STATE_COLLAPSED
            && coordinatorLayout.isVisible

    private fun applyWindowFormFactor(windowFormFactor: WindowFormFactor) {
        ErrorLogger.log("windowFormFactor: $windowFormFactor")

        // Only Wide gets the fixed-height set; every other form factor, including Narrow, gets the
        // default set.
        when (windowFormFactor) {
            is WindowFormFactor.Wide -> createWideConstraintSet()
            else -> createDefaultConstraintSet()
        }.applyTo(rootContainer)
    }

    private fun hideViews() {
        ErrorLogger.log("hideViews")
        // Collapsing first fires the collapse callback (setting the offsets to 0 and collapsing
        // the extended controller). The fade it starts ends once the coordinator is hidden.
        if (topSheetBehavior.state == TopSheetBehavior.STATE_EXPANDED) {
            closeTopSheet()
        }
        // Hiding is posted, but alpha drops to 0 at once, so the sheet disappears before the
        // visibility change lands.
        coordinatorLayout.post { coordinatorLayout.isVisible = false }
        setForecastAlpha(0f)
    }

    private fun openTopSheet() {
        ErrorLogger.log("openTopSheet")
        topSheetBehavior.state = TopSheetBehavior.STATE_EXPANDED
    }

    private fun setForecastAlpha(alpha: Float) {
        coordinatorLayout.alpha = alpha
        // The alpha is mirrored into the UI view model, so readers of that view model see the same
        // value as the view.
        forecastUiViewModel.setAlpha(alpha)
    }

    private fun setErrorState() {
        ErrorLogger.log("setErrorState")
        inErrorState = true
        extendedForecastController.showError()
        briefForecastViewsController.showError()
        // Errors fade after 4 s instead of the usual 10 s.
        fadeOutTopSheetGradually(ERROR_STATE_FORECAST_VIEW_AUTO_COLLAPSE_DELAY)
    }

    private fun setLoadingState() {
        ErrorLogger.log("setLoadingState")
        // The expanded flag and the previous error flag let the brief controller pick how its
        // loading state looks.
        val isTopSheetExpanded = topSheetBehavior.state == TopSheetBehavior.STATE_EXPANDED
        briefForecastViewsController.setLoading(true, isTopSheetExpanded, inErrorState)
        extendedForecastController.showLoading()
    }

    // With the sheet expanded and interactions tracked, moves pass at most once per interval: the
    // first move after the interval from lastInteractionTime runs out resets the time and passes.
    private fun shouldHandleMapMoved(locationFrame: LocationFrame): Boolean =
        if (locationFrame.reason == REASON_GESTURE
            && topSheetBehavior.state == TopSheetBehavior.STATE_EXPANDED
            && forecastUiViewModel.isInteractionTracked()
        ) {
            // Example: with lastInteractionTime at 0 s, a move at 30 s gives an expiry at 60 s,
            // still after now, so it is dropped. A move at 60 s is not before the expiry, so it
            // passes and resets the time to 60.
            val now = Instant.now()
            val expirationTime = lastInteractionTime.plusSeconds(INTERACTION_TO_AUTO_REFRESH_FORECAST_DELAY_SECONDS)
            if (!expirationTime.isAfter(now)) {
                lastInteractionTime = now
            }
            !expirationTime.isAfter(now)
        } else {
            // Non-gesture moves, or moves while the sheet is not expanded and tracked, pass
            // whenever the forecast should be shown.
            forecastUiViewModel.shouldShowForecast()
        }

    private fun startForecastViewPullDownAnimation() {
        ErrorLogger.log("startForecastViewPullDownAnimation")

        // The peek height grows by 40 for 750 ms and then bounces back for 750 ms. The 40 is added
        // to an already converted value, so it is in pixels, not dp.
        val pullDownHintHeight = dpToPx(DOWN_PULL_INDICATOR_HEIGHT)
        val expandValueAnimator = ValueAnimator.ofInt(pullDownHintHeight, pullDownHintHeight + 40).apply {
            duration = 750
            addUpdateListener { animator ->
                topSheetBehavior.peekHeight = animator.animatedValue as Int
                coordinatorLayout.requestLayout()
            }
        }

        val collapseValueAnimator = ValueAnimator.ofInt(pullDownHintHeight + 40, pullDownHintHeight).apply {
            interpolator = BounceInterpolator()
            duration = 750
            addUpdateListener { animator ->
                topSheetBehavior.peekHeight = animator.animatedValue as Int
                coordinatorLayout.requestLayout()
            }
        }

        val expandAnimatorSet = AnimatorSet().apply {
            // before() makes the bounce back start only after the grow ends.
            play(expandValueAnimator).before(collapseValueAnimator)
        }
        expandAnimatorSet.start()
    }

    private fun startObservingAirportInfoPaneExpansion() {
        ErrorLogger.log("startObservingAirportInfoPaneExpansion")

        // Doubling makes the forecast fully transparent by half expansion. For example, expansion
        // 0.25 gives alpha 0.5, and 0.5 or more gives 0.
        airportsViewModel.expansionLiveData()
            .observe(activity) { expansion ->
                setForecastAlpha(1f - (expansion * 2).coerceIn(0F, 1F))
            }
    }

    private fun startObservingPrefChanges() {
        ErrorLogger.log("startObservingPrefChanges")

        // Turning the forecast on shows it, refreshes the current location and starts slide-in
        // observation. Turning it off hides it and detaches those observers.
        forecastUiViewModel.forecastVisibility()
            .observe(activity) { isVisible ->
                ErrorLogger.log("Forecast view visibility changed, isVisible: $isVisible")
                if (isVisible) {
                    awakenForecastView()
                    triggerMapUpdateForCurrentLocation()
                    startObservingSlideInEvents()
                } else {
                    hideViews()
                    stopObservingSlideInEvents()
                }
            }

        forecastUiViewModel.topSheetOpenLiveData()
            .observe(activity) { isOpen ->
                ErrorLogger.log("Top sheet state changed. Is open: $isOpen")
                if (isOpen) openTopSheet()
                else closeTopSheet()
            }

        // A units change wakes the view and refreshes the current location, giving the map-moved
        // path a chance to fetch again.
        forecastUiViewModel.unitsLiveData()
            .observe(activity) {
                ErrorLogger.log("Units changed")
                awakenForecastView()
                triggerMapUpdateForCurrentLocation()
            }
    }

    private fun startObservingSavedLocationsEvents() {
        ErrorLogger.log("startObservingSavedLocationsEvents")

        // onEach runs for every move that passes the filter, so loading shows at once. The 200 ms
        // debounce then lets only the last move of a burst start a fetch.
        savedLocationsViewModel.mapMovedFlow()
            .filter(::shouldHandleMapMoved)
            .onEach {
                awakenForecastView()
                setLoadingState()
                // At this point inErrorState still reflects the outcome of the previous fetch.
                forecastUiViewModel.setInErrorState(inErrorState)
            }
            .debounce(MAP_MOVED_DEBOUNCE_DELAY_MS)
            .asLiveData()
            .observe(activity) { mapMovedEvent ->
                ErrorLogger.log("Map moved. Fetch forecast")
                fetchForecastFromMapMovedEvent(mapMovedEvent)
            }

        // Location updates are sampled every 200 ms and only wake a hidden view; they never fetch.
        savedLocationsViewModel.locationFlow()
            .sample(LOCATION_EVENTS_SAMPLE_FREQUENCY_MS)
            .filter { !isForecastViewVisible && forecastUiViewModel.shouldShowForecast() }
            .asLiveData()
            .observe(activity) {
                ErrorLogger.log("Map moved")
                awakenForecastView()
            }
    }

    private fun startObservingSlideInEvents() {
        ErrorLogger.log("startObservingSlideInEvents")

        // Both LiveData are stored so the same observers can be removed later.
        slideInViewModel.windowFormFactorLiveData()
            .apply {
                observe(activity, windowFormFactorObserver)
            }
            .also { windowFormFactorLiveData = it }

        slideInViewModel.slideInEventLiveData()
            .apply {
                observe(activity, slideInEventObserver)
            }
            .also { slideInEventLiveData = it }
    }

    private fun stopObservingSlideInEvents() {
        ErrorLogger.log("stopObservingSlideInEvents")

        windowFormFactorLiveData?.removeObserver(windowFormFactorObserver)
        windowFormFactorLiveData = null
        slideInEventLiveData?.removeObserver(slideInEventObserver)
        slideInEventLiveData = null
    }

    private fun triggerMapUpdateForCurrentLocation() {
        ErrorLogger.log("triggerMapUpdateForCurrentLocation")
        savedLocationsViewModel.refreshCurrentLocation()
    }

    private fun updateForecast(forecast: Forecast) {
        ErrorLogger.log("updateForecast")

        // A successful forecast clears the error flag that setLoadingState passes on.
        inErrorState = false
        briefForecastViewsController.updateForecast(forecast)
        extendedForecastController.updateForecast(forecast)

        // The hint plays only when the forecast is ready and the sheet is collapsed and fully
        // visible.
        if (forecastUiViewModel.isForecastReady() && isCollapsedAndVisible) animatePullDownHint()
    }

    private fun updateNowCast(cast: NowCast?) {
        ErrorLogger.log("updateNowCast")
        extendedForecastController.updateNowCast(cast)
    }

    private fun updatePlaceName(placeName: String?) {
        ErrorLogger.log("updatePlaceName")

        briefForecastViewsController.updatePlaceName(placeName)
        extendedForecastController.updatePlaceName(placeName)
    }

    private fun animatePullDownHint() {
        ErrorLogger.log("animatePullDownHint")

        activity.lifecycleScope.launch {
            // After the 3 s wait the state is checked again, because the sheet may have expanded
            // or faded in the meantime.
            delay(PULL_DOWN_HINT_SHOW_DELAY_MS)

            if (isCollapsedAndVisible) {
                forecastUiViewModel.setPullDownHintVisible(false)
                handAnimationView.playAnimation()
                // The peek animation follows the hand animation after 700 ms.
                coordinatorLayout.postDelayed(
                    { startForecastViewPullDownAnimation() },
                    PULL_DOWN_HINT_VISIBILITY_DURATION_MS
                )
            }
        }
    }

    private fun cancelTopSheetFadeOut() {
        ErrorLogger.log("cancelTopSheetFadeOut")

        if (fadeOutJob?.isActive == true) fadeOutJob?.cancel()
        fadeOutJob = null
    }

    private fun fetchForecastFromMapMovedEvent(locationFrame: LocationFrame) {
        ErrorLogger.log("fetchForecastFromMapMovedEvent")

        // Observers from the previous location are removed first, so only the newest fetch updates
        // the controllers.
        observedForecastData?.removeObservers(activity)
        observedNowCastData?.removeObservers(activity)
        observedPlaceNameData?.removeObservers(activity)
        with(forecastViewModel) {
            // A result with no value goes to setErrorState, because updateForecast returns Unit
            // and the elvis branch runs only when getOrNull is null.
            forecastFor(locationFrame.location)
                .also { this@ForecastModule.observedForecastData = it }
                .observe(activity) { result ->
                    result.getOrNull()?.let(::updateForecast)
                        ?: setErrorState()
                }
            // Nowcast and place name pass null straight through on failure; only a failed forecast
            // leads to the error state.
            nowCastFor(locationFrame.location)
                .also { this@ForecastModule.observedNowCastData = it }
                .observe(activity) { result ->
                    result.getOrNull().also(::updateNowCast)
                }
            placeNameFor(locationFrame.location)
                .also { this@ForecastModule.observedPlaceNameData = it }
                .observe(activity) { result ->
                    result.getOrNull().also(::updatePlaceName)
                }
        }
    }

    private fun fadeOutTopSheetGradually(initialDelayMillis: Long) {
        ErrorLogger.log("fadeOutTopSheetGradually")

        // Cancelling first keeps a single fade running; each call restarts the countdown from the
        // new delay.
        cancelTopSheetFadeOut()
        fadeOutJob =
            activity.lifecycleScope.launch {
                if (initialDelayMillis > 0) delay(initialDelayMillis)

                // Each pass lowers alpha by 0.05 and then waits 20 ms, so going from 1 to 0 takes
                // about 20 steps, or roughly 400 ms. Once alpha is no longer above 0 the view is
                // hidden, and that ends the loop on the next check.
                while (isForecastEnabledAndCollapsed()) {
                    setForecastAlpha(coordinatorLayout.alpha - COORDINATOR_ALPHA_DECREMENT)

                    if (coordinatorLayout.alpha > 0) {
                        delay(COORDINATOR_ALPHA_UPDATE_DELAY)
                    } else {
                        coordinatorLayout.isVisible = false
                    }
                }
            }
    }

    private fun awakenForecastView() {
        ErrorLogger.log("awakenForecastView")
        // A view that is already shown only restarts its countdown. A hidden or partly faded one
        // is made visible, set to full alpha and laid out from the current slide-in event.
        if (isForecastViewVisible) {
            fadeOutTopSheetGradually(DEFAULT_FORECAST_VIEW_AUTO_COLLAPSE_DELAY)
        } else {
            ErrorLogger.log("awakenForecastView, set views visible")
            coordinatorLayout.post { coordinatorLayout.isVisible = true }
            setForecastAlpha(1F)
            applySlideInEvent(slideInViewModel.currentSlideInEvent())
            fadeOutTopSheetGradually(DEFAULT_FORECAST_VIEW_AUTO_COLLAPSE_DELAY)
        }
    }

    private fun applySlideInEvent(event: SlideInEvent) {
        // Hidden hides the views. A dismissed event, or an opening or closing one while sliding in
        // is enabled, forces Narrow at BOTTOM and so the default constraints. Otherwise the
        // event's own form factor is used.
        if (event.isHidden) hideViews()
        else {
            val isDismissed = event.isDismissed
            val isSlidingInEnabled = slideInViewModel.isSlideInEnabled()
            val isOpeningOrClosing = (event is SlideInEvent.Opening
                || event is SlideInEvent.Closing)

            val windowFormFactor =
                if (isDismissed || (isSlidingInEnabled && isOpeningOrClosing)) {
                    WindowFormFactor.Narrow(SlideInPosition.BOTTOM)
                } else event.windowFormFactor()

            applyWindowFormFactor(windowFormFactor)
        }
    }

    fun addExtendedForecastAds(adModule: MainActivityAdModule) {
        ErrorLogger.log("addExtendedForecastAds")
        extendedForecastController.addAds(adModule)
    }

    /**
     * Setting COLLAPSED fires the collapse callback, which restarts the 10 s fade.
     */
    fun closeTopSheet() {
        ErrorLogger.log("closeTopSheet")
        topSheetBehavior.state = TopSheetBehavior.STATE_COLLAPSED
    }

    fun removeAllAds() {
        ErrorLogger.log("removeAllAds")
        extendedForecastController.removeAllAds()
    }

    /**
     * The two heights are in dp and go through dpToPx. Delays are in milliseconds except the
     * interaction interval, which is in seconds. REASON_GESTURE is compared with
     * LocationFrame.reason.
     */
    private companion object {
        const val DOWN_PULL_INDICATOR_HEIGHT = 150
        const val FORECAST_BRIEF_CARD_2_HEIGHT_DP = 400
        const val REASON_GESTURE = 0
        const val DEFAULT_FORECAST_VIEW_AUTO_COLLAPSE_DELAY = 10000L
        const val ERROR_STATE_FORECAST_VIEW_AUTO_COLLAPSE_DELAY = 4000L
        const val MAP_MOVED_DEBOUNCE_DELAY_MS = 200L
        const val LOCATION_EVENTS_SAMPLE_FREQUENCY_MS = 200L
        const val COORDINATOR_ALPHA_DECREMENT = 0.05f
        const val COORDINATOR_ALPHA_UPDATE_DELAY = 20L
        const val PULL_DOWN_HINT_SHOW_DELAY_MS = 3000L
        const val INTERACTION_TO_AUTO_REFRESH_FORECAST_DELAY_SECONDS = 60L
        const val PULL_DOWN_HINT_VISIBILITY_DURATION_MS = 700L
    }
}
