/*
 * Shows the forecast for the map's current place in a top sheet over the map, and fades that sheet
 * out after a period without activity. Map-move events from savedLocationsViewModel pass a
 * throttle and visibility filter, put both view controllers into a loading state at once, and
 * after a 200 ms debounce fetch the forecast and place name. The results go to
 * BriefForecastViewController for the header and to ExtendedForecastController for the list. Each
 * path that wakes the views restarts a single fade job, which lowers the alpha in steps until the
 * layout is gone. All six ViewModels are activity-scoped, and every alpha change is copied into
 * forecastUiViewModel.
 */
package com.ralnovik.android.myradar.forecast.ui

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import app.tectonic.MapMovedEvent
import com.ralnovik.android.myradar.ads.AdPlacementModule
import com.ralnovik.android.myradar.aviation.viewmodel.AirportsViewModel
import com.ralnovik.android.myradar.common.ui.view.TopSheetBehavior
import com.ralnovik.android.myradar.forecast.ForecastUiViewModel
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradar.forecast.viewmodel.ForecastViewModel
import com.ralnovik.android.myradar.mydrives.viewmodel.ArityViewModel
import com.ralnovik.android.myradar.savedlocations.SavedLocationsViewModel
import com.ralnovik.android.myradar.slidein.SlideInViewModel
import com.ralnovik.android.myradar.slidein.SlideInState
import com.ralnovik.android.myradar.slidein.WindowFormFactor
import com.airbnb.lottie.LottieAnimationView
import dagger.hilt.android.AndroidEntryPoint
import com.ralnovik.android.util.dpToPx
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import logging.Logger
import java.time.Instant
import javax.inject.Inject
import kotlin.time.Duration.Companion.seconds

@AndroidEntryPoint
class ForecastFragment : Hilt_ForecastFragment() {
    /**
     * These instances are shared at activity scope, so the values this fragment writes into them,
     * such as sheet alpha and expansion, outlive the fragment's view.
     */
    private val forecastViewModel: ForecastViewModel by activityViewModels()
    private val forecastUiViewModel: ForecastUiViewModel by activityViewModels()
    private val savedLocationsViewModel: SavedLocationsViewModel by activityViewModels()
    private val slideInViewModel: SlideInViewModel by activityViewModels()
    private val airportsViewModel: AirportsViewModel by activityViewModels()
    private val arityViewModel: ArityViewModel by activityViewModels()

    /**
     * Set by setErrorState and cleared by updateForecast; setLoadingState passes it to the header,
     * so a new load knows whether the previous result failed.
     */
    private var hasError = false
    /**
     * Start of the 60-second window used by shouldEmitMapMovedEvent; because it begins at
     * construction time, a throttled event in the fragment's first 60 seconds is dropped.
     */
    private var lastMapMovedTime = Instant.now()

    /**
     * At most one fade runs, because fadeOutTopSheetGradually cancels the previous job before
     * storing a new one.
     */
    private var topSheetFadeOutJob: Job? = null

    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var handAnimationView: LottieAnimationView
    private lateinit var topSheetBehavior: TopSheetBehavior<*>
    private lateinit var extendedForecastController: ExtendedForecastController
    private lateinit var briefForecastViewsController: BriefForecastViewController

    /**
     * Held only while the slide-in observers are attached, so stopObservingSlideInEvents removes
     * them from the same LiveData instances.
     */
    private var slideInEventLiveData: LiveData<SlideInState>? = null
    private var screenFormFactorLiveData: LiveData<WindowFormFactor>? = null
    /**
     * The previous map move's result streams, kept so the next move can stop observing them before
     * starting its own.
     */
    private var forecastLiveData: LiveData<*>? = null
    private var placeNameLiveData: LiveData<*>? = null

    @Inject
    lateinit var adModule: AdPlacementModule

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(LayoutIds.forecastFragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log("onViewCreated")
        // The ad module follows the fragment's lifecycle rather than the view's.
        adModule.setLifecycle(lifecycle)

        // Order matters: views and controllers must exist before setLoadingState reads the sheet
        // state and calls into them, and observers start last because their callbacks use all of
        // these.
        initViews(view)
        initViewControllers(view)
        setLoadingState()
        startObservingUiChanges()
        startObservingSavedLocationsEvents()
        startObservingAirportInfoPaneExpansion()
    }

    override fun onPause() {
        super.onPause()
        Logger.log("onPause")
        // The fade job runs in the fragment's lifecycleScope, which stays alive while paused, so
        // it is stopped here; nothing restarts it on resume until some path calls
        // fadeOutTopSheetGradually again.
        cancelTopSheetFadeOut()
    }

    private fun initViews(view: View) {
        Logger.log("initViews")
        coordinatorLayout = view.findViewById(ResourceIds.forecastLayout)
        handAnimationView = view.findViewById(ResourceIds.forecastHandAnimation)
        topSheetBehavior = TopSheetBehavior.from(view.findViewById<View>(ResourceIds.forecastStatsSheet)).apply {
            addCallback(topSheetCallback)
        }
    }

    private fun initViewControllers(view: View) {
        Logger.log("initViewControllers")
        briefForecastViewsController = BriefForecastViewController(
            forecastView = view.findViewById(ResourceIds.forecastHeaderViews),
            lifecycleOwner = viewLifecycleOwner,
            savedLocationsViewModel = savedLocationsViewModel,
        )
        extendedForecastController = ExtendedForecastController(
            context = requireContext(),
            lifecycleOwner = viewLifecycleOwner,
            rvExtendedForecast = view.findViewById(ResourceIds.forecastView),
            savedLocationsViewModel = savedLocationsViewModel,
            forecastUiViewModel = forecastUiViewModel,
            arityViewModel = arityViewModel
        )
    }

    private fun setLoadingState() {
        Logger.log("setLoadingState")
        // State 3 is the one openTopSheet sets, so this reads whether the sheet is open.
        val isOpen = topSheetBehavior.state == 3
        // The first argument marks the header as loading; hasError still holds the outcome of the
        // previous fetch.
        briefForecastViewsController.updateHeaderState(true, isOpen, hasError)
        extendedForecastController.onForecastLoading()
    }

    private fun setErrorState() {
        Logger.log("setErrorState")
        hasError = true
        extendedForecastController.onForecastError()
        briefForecastViewsController.showError()
        // An error starts the fade after 4 seconds instead of the 10 used elsewhere.
        fadeOutTopSheetGradually(4.seconds.inWholeMilliseconds)
    }

    private fun updateForecast(forecast: Forecast) {
        Logger.log("updateForecast")
        hasError = false
        briefForecastViewsController.showForecast(forecast)
        extendedForecastController.showForecast(forecast)
        // The hint is only considered after a successful forecast, and animatePullDownHint checks
        // the same conditions again after its delay.
        if (forecastUiViewModel.isPullDownHintPending() && isTopSheetCollapsedAndVisible()) {
            animatePullDownHint()
        }
    }

    private fun updatePlaceName(placeName: String?) {
        Logger.log("updatePlaceName")
        briefForecastViewsController.setLocationLabel(placeName)
        extendedForecastController.updateLocationName(placeName)
    }

    private fun triggerMapUpdateForCurrentLocation() {
        Logger.log("triggerMapUpdateForCurrentLocation")
        savedLocationsViewModel.triggerMapUpdateForCurrentLocation()
    }

    private fun awakenForecastView() {
        Logger.log("awakenForecastView")
        // Already fully visible: only the fade countdown is restarted, since
        // fadeOutTopSheetGradually cancels the running one.
        if (isForecastViewFullyVisible()) {
            fadeOutTopSheetGradually(initialDelayMillis = 10.seconds.inWholeMilliseconds)
        } else {
            Logger.log("awakenForecastView, set views visible")
            // Visibility changes are posted and run in order, so a GONE posted by hideViews
            // through handleSlideInEvent below lands after this VISIBLE and wins.
            coordinatorLayout.post {
                coordinatorLayout.visibility = View.VISIBLE
            }
            setViewsAlpha(1f)
            // The current slide-in content is applied again, so a pane that can slide aside hides
            // the forecast right after it was shown.
            handleSlideInEvent(slideInViewModel.content)
            fadeOutTopSheetGradually(initialDelayMillis = 10.seconds.inWholeMilliseconds)
        }
    }

    private fun hideViews() {
        Logger.log("hideViews")
        if (topSheetBehavior.state == 3) {
            closeTopSheet()
        }

        coordinatorLayout.post {
            coordinatorLayout.visibility = View.GONE
        }
        // Alpha drops at once, while the GONE waits for the posted runnable.
        setViewsAlpha(0f)
    }

    private fun fadeOutTopSheetGradually(initialDelayMillis: Long) {
        Logger.log("fadeOutTopSheetGradually")
        // Cancelling first keeps a single fade running, so each call restarts the countdown from
        // its own delay.
        cancelTopSheetFadeOut()
        topSheetFadeOutJob = lifecycleScope.launch {
            if (initialDelayMillis > 0L) {
                delay(initialDelayMillis)
            }
            // Lower the alpha step by step; once fully transparent the layout is hidden, which ends the loop
            while (shouldFadeOutForecast()) {
                // Each step lowers alpha by 0.05 with 20 ms between steps, so from alpha 1 about
                // 20 steps take roughly 0.4 seconds; shouldFadeOutForecast is checked before every
                // step, so opening the sheet stops the fade part-way.
                setViewsAlpha(alpha = coordinatorLayout.alpha - 0.05f)
                if (coordinatorLayout.alpha > 0f) {
                    delay(20L)
                } else {
                    coordinatorLayout.visibility = View.GONE
                }
            }
        }
    }

    private fun cancelTopSheetFadeOut() {
        Logger.log("cancelTopSheetFadeOut")
        // Only an active job needs cancelling, but the reference is cleared either way.
        topSheetFadeOutJob?.let { job ->
            if (job.isActive) {
                job.cancel()
            }
        }
        topSheetFadeOutJob = null
    }

    private fun setViewsAlpha(alpha: Float) {
        // Every alpha write in this class goes through here, keeping the ViewModel's sheet alpha
        // in step with the layout.
        coordinatorLayout.alpha = alpha
        forecastUiViewModel.setSheetAlpha(alpha)
    }

    /**
     * Fully visible means shown and at alpha exactly 1, so a partly faded sheet counts as not
     * visible.
     */
    private fun isForecastViewFullyVisible() = coordinatorLayout.isVisible && getCoordinatorLayoutAlpha() == 1f

    /**
     * Adds state 4, the one closeTopSheet sets, to the fully visible test; this gates the
     * pull-down hint.
     */
    private fun isTopSheetCollapsedAndVisible() = coordinatorLayout.isVisible && getCoordinatorLayoutAlpha() == 1f && topSheetBehavior.state == 4

    private fun fetchForecastFromMapMovedEvent(mapMovedEvent: MapMovedEvent) {
        Logger.log("fetchForecastFromMapMovedEvent")

        // A failed forecast result sets the error state, while a missing place name is passed on
        // as null. The previous move's answers are no longer observed, so a late one cannot
        // overwrite this place's.
        forecastLiveData?.removeObservers(viewLifecycleOwner)
        placeNameLiveData?.removeObservers(viewLifecycleOwner)
        // updateForecast clears hasError and setErrorState sets it, so the next loading header
        // reflects this result.
        forecastViewModel.fetchForecastAsLiveData(mapMovedEvent.location).also { forecastLiveData = it }.observe(viewLifecycleOwner) { result ->
            result.getOrNull()?.let { forecast ->
                updateForecast(forecast)
            } ?: setErrorState()
        }

        forecastViewModel.fetchPlaceNameAsLiveData(mapMovedEvent.location).also { placeNameLiveData = it }.observe(viewLifecycleOwner) { result ->
            updatePlaceName(result.getOrNull())
        }
    }

    private fun openTopSheet() {
        Logger.log("openTopSheet")
        topSheetBehavior.state = 3
    }

    private fun closeTopSheet() {
        Logger.log("closeTopSheet")
        topSheetBehavior.state = 4
    }

    /**
     * The fade continues only while the stored flag is on, the ViewModel marks the view visible,
     * the sheet is in state 4 and the layout is not GONE; the last check ends the loop once the
     * fade has hidden the layout.
     */
    private fun shouldFadeOutForecast() = forecastUiViewModel.isStoredFlagOn() && forecastUiViewModel.isForecastViewVisible() && topSheetBehavior.state == 4 && coordinatorLayout.isVisible

    private fun shouldEmitMapMovedEvent(mapMovedEvent: MapMovedEvent): Boolean {
        // While the sheet is open, events of source 0 pass at most once every 60 seconds
        return if (mapMovedEvent.eventSource == 0 &&
            topSheetBehavior.state == 3 &&
            forecastUiViewModel.isStoredFlagOff()
        ) {
            // Example: with the window started at time t, an event at t+30 s is dropped and leaves
            // the time alone, while one at t+61 s passes and moves the window start to t+61 s.
            val currentTime = Instant.now()
            val isInRange = lastMapMovedTime.plusSeconds(60).isAfter(currentTime)
            if (!isInRange) {
                lastMapMovedTime = currentTime
            }
            !isInRange
        } else {
            // Any other source, or a closed sheet, or the flag on: the event passes only while the
            // forecast view is marked visible.
            forecastUiViewModel.isForecastViewVisible()
        }
    }

    private fun startObservingUiChanges() {
        Logger.log("startObservingUiChanges")

        // Showing refreshes the current location's forecast and starts slide-in observation;
        // hiding stops it, so slide-in changes are ignored while hidden.
        forecastUiViewModel.forecastViewVisibilityLiveData.observe(viewLifecycleOwner) { isVisible ->
            Logger.log("Forecast view visibility changed, isVisible: $isVisible")
            if (isVisible) {
                awakenForecastView()
                triggerMapUpdateForCurrentLocation()
                startObservingSlideInEvents()
            } else {
                hideViews()
                stopObservingSlideInEvents()
            }
        }

        forecastUiViewModel.topSheetLiveData.observe(viewLifecycleOwner) { isOpen ->
            Logger.log("Top sheet state changed. Is open: $isOpen")
            if (isOpen) {
                openTopSheet()
            } else {
                closeTopSheet()
            }
        }

        // A units change refreshes as becoming visible does, but leaves slide-in observation as it
        // is.
        forecastUiViewModel.prefChangedLiveData.observe(viewLifecycleOwner) {
            Logger.log("Units changed")
            awakenForecastView()
            triggerMapUpdateForCurrentLocation()
        }

        forecastUiViewModel.shouldShowAdsLiveData.observe(viewLifecycleOwner) { shouldShowAds ->
            Logger.log("shouldShowAdsLiveData, shouldShowAds: $shouldShowAds")
            // The list controller gets the ad module only when ads are allowed; otherwise its
            // adapter is reset.
            if (shouldShowAds) extendedForecastController.setAdModule(adModule) else extendedForecastController.resetAdapter()
        }

        forecastUiViewModel.fadeOutPrefChangedLiveData.observe(viewLifecycleOwner) {
            Logger.log("Fade out setting changed")
            awakenForecastView()
        }

        forecastUiViewModel.promoBannerLiveData.observe(viewLifecycleOwner) { isVisible ->
            Logger.log("Promo banner visibility changed: $isVisible")
            extendedForecastController.setAdapterEnabled(isVisible)
        }
    }

    private fun startObservingSavedLocationsEvents() {
        Logger.log("startObservingSavedLocationsEvents")
        // Filtering comes first, so dropped events neither wake the views nor show loading; each
        // passing event wakes and shows loading at once, but debounce fetches only for the last of
        // a burst: three events 100 ms apart give three loading states and one fetch 200 ms after
        // the third.
        savedLocationsViewModel.savedLocationsFlow
            .filter(::shouldEmitMapMovedEvent)
            .onEach {
                Logger.log("forecastMapMoveSharedFlow, new event: $it")
                awakenForecastView()
                setLoadingState()
            }
            .debounce(200L)
            .asLiveData()
            .observe(viewLifecycleOwner) {
                Logger.log("Map moved. Fetch forecast")
                fetchForecastFromMapMovedEvent(it)
            }
        // At most one map state passes every 200 ms, and only while the ViewModel marks the view
        // visible but it is faded or hidden, so panning the map brings the sheet back without a
        // fetch.
        savedLocationsViewModel.mapStateFlow
            .sample(200L)
            .filter { !isForecastViewFullyVisible() && forecastUiViewModel.isForecastViewVisible() }
            .asLiveData()
            .observe(viewLifecycleOwner) {
                Logger.log("Map moved")
                awakenForecastView()
            }
    }

    private fun startObservingAirportInfoPaneExpansion() {
        Logger.log("startObservingAirportInfoPaneExpansion")
        airportsViewModel.slideOffsetLiveData.observe(viewLifecycleOwner) { slideOffset ->
            setViewsAlpha(1f - (slideOffset * 2).coerceIn(0f, 1f))
        }
    }

    private fun startObservingSlideInEvents() {
        Logger.log("startObservingSlideInEvents")
        val slideInLayoutLiveData = slideInViewModel.layoutLiveData
        // LiveData ignores a repeated observe with the same observer and owner, so repeated
        // visibility changes do not add observers.
        slideInLayoutLiveData.observe(viewLifecycleOwner, screenFormFactorObserver)
        screenFormFactorLiveData = slideInLayoutLiveData

        val slideInContentLiveData = slideInViewModel.contentLiveData
        slideInContentLiveData.observe(viewLifecycleOwner, slideInEventObserver)
        slideInEventLiveData = slideInContentLiveData
    }

    private fun stopObservingSlideInEvents() {
        Logger.log("stopObservingSlideInEvents")
        screenFormFactorLiveData?.removeObserver(screenFormFactorObserver)
        screenFormFactorLiveData = null
        slideInEventLiveData?.removeObserver(slideInEventObserver)
        slideInEventLiveData = null
    }

    private fun startForecastViewPullDownAnimation() {
        Logger.log("startForecastViewPullDownAnimation")
        // The peek height grows from 150 dp, in pixels, by another 40 pixels over 750 ms, then
        // returns with a bounce over another 750 ms, as the AnimatorSet below plays them in
        // sequence.
        val initialPeekHeight = 150.dpToPx()
        val finalPeekHeight = initialPeekHeight + 40
        val pullDownAnimator = ValueAnimator.ofInt(initialPeekHeight, finalPeekHeight).apply {
            duration = 750L
            addUpdateListener(::onPullDownAnimationUpdate)
        }
        val pullDownBounceAnimator = ValueAnimator.ofInt(finalPeekHeight, initialPeekHeight).apply {
            interpolator = BounceInterpolator()
            duration = 750L
            addUpdateListener(::onPullDownBounceAnimationUpdate)
        }
        AnimatorSet().apply {
            play(pullDownAnimator).before(pullDownBounceAnimator)
            start()
        }
    }

    private fun onPullDownAnimationUpdate(value: ValueAnimator) {
        val peek = value.animatedValue as Int
        // The new peek height takes effect only after a layout pass, hence requestLayout.
        topSheetBehavior.peekHeight = peek
        coordinatorLayout.requestLayout()
    }

    private fun onPullDownBounceAnimationUpdate(value: ValueAnimator) {
        val peek = value.animatedValue as Int
        topSheetBehavior.peekHeight = peek
        coordinatorLayout.requestLayout()
    }

    private fun animatePullDownHint() {
        Logger.log("animatePullDownHint")
        lifecycleScope.launch {
            // After 3 seconds the conditions are checked again, since the sheet may have opened or
            // faded meanwhile; clearing the pending flag first means the hint plays at most once
            // until something sets it again.
            delay(3000L)
            if (forecastUiViewModel.isPullDownHintPending() && isTopSheetCollapsedAndVisible()) {
                forecastUiViewModel.setShouldShowPullDownHint(false)
                handAnimationView.playAnimation()
                // The peek animation starts 700 ms after the hand animation begins.
                coordinatorLayout.postDelayed({ startForecastViewPullDownAnimation() }, 700L)
            }
        }
    }

    private fun handleSlideInEvent(slideInEvent: SlideInState) {
        if (slideInEvent.canSlideAside()) hideViews()
    }

    /**
     * This and the observers below are initialised during construction, before initViews registers
     * the callback.
     */
    private val topSheetCallback: TopSheetBehavior.TopSheetCallback = object : TopSheetBehavior.TopSheetCallback {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                3 -> {
                    briefForecastViewsController.onSlideProgress(1f)
                    forecastUiViewModel.setSheetPercentExpanded(1f)
                }
                4 -> {
                    // Settling in state 4 schedules the fade after 10 seconds, resets progress to
                    // collapsed and scrolls the list back to its top.
                    fadeOutTopSheetGradually(initialDelayMillis = 10.seconds.inWholeMilliseconds)
                    briefForecastViewsController.onSlideProgress(0f)
                    forecastUiViewModel.setSheetPercentExpanded(0f)
                    extendedForecastController.scrollToTop()
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Negative offsets are ignored; during a slide the sheet is made fully opaque again
            // and the offset is clamped, so an overshoot above 1 reports as 1.
            if (slideOffset >= 0f) {
                if (coordinatorLayout.alpha != 1f) setViewsAlpha(1f)
                val normalizedSlideOffset = slideOffset.coerceIn(0f, 1f)
                briefForecastViewsController.onSlideProgress(normalizedSlideOffset)
                forecastUiViewModel.setSheetPercentExpanded(normalizedSlideOffset)
            }
        }
    }

    /**
     * Held as fields so the same instances can be removed in stopObservingSlideInEvents.
     */
    private val slideInEventObserver = Observer<SlideInState> { slideInEvent ->
        handleSlideInEvent(slideInEvent)
    }

    private val screenFormFactorObserver = Observer<WindowFormFactor> { screenFormFactor ->
        Logger.log("windowFormFactorEventObserver, new screenFormFactor: $screenFormFactor")
        // Phone landscape or an unknown form factor hides the forecast; other form factors leave
        // it as it is.
        if (screenFormFactor.isPhoneLandscape() || screenFormFactor is WindowFormFactor.Unknown) {
            hideViews()
        }
    }

    /**
     * Before initViews assigns the layout this reports 0, which the visibility checks read as not
     * fully visible.
     */
    private fun getCoordinatorLayoutAlpha() = if (::coordinatorLayout.isInitialized) coordinatorLayout.alpha else 0f
}
