/*
 * Hosts the main radar map screen and connects the map view, the toolbar, dialogs, ads, billing,
 * location and the forecast and RouteCast panels through activity-scoped view models. onCreate
 * must inflate the layout and assign the lateinit views before wiring the map and registering the
 * LiveData and flow observers, because those observers write to the views. Most reactions run in
 * lifecycle-bound observers: LiveData observers deliver only while started, and repeatOnLifecycle
 * blocks restart on each start or resume. Launch timing is sampled with SystemClock.uptimeMillis
 * in onCreate and onResume and sent once the map reports its draws, and onStop and onDestroy set
 * the launch type that the next launch reports.
 */
package com.ralnovik.android.myradar.app.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.WindowMetricsCalculator
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import app.billing.products.BillingState
import app.billing.products.BillingUiState
import app.flow.CommuteState
import app.prefs2.MapPrefs
import cache.ResourceHolder
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.analytics.AnalyticsKeys
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.common.tectonic.TectonicPlatformBridge
import com.ralnovik.android.common.tectonic.model.mapitems.DynamicMarker
import com.ralnovik.android.common.tectonic.model.mapitems.HurricaneLite
import com.ralnovik.android.common.tectonic.model.mapitems.LiveStream
import com.ralnovik.android.common.tectonic.model.mapitems.Photo
import com.ralnovik.android.common.tectonic.model.mapitems.RadarStation
import com.ralnovik.android.common.tectonic.model.mapitems.TectonicMapItem
import com.ralnovik.android.common.tectonic.model.mapitems.UserPhoto
import com.ralnovik.android.config.WuConfig
import com.ralnovik.android.myradar.ads.InlineAdModule
import com.ralnovik.android.myradar.app.AppLaunchType
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.services.forecast.worker.ForecastWorker
import com.ralnovik.android.myradar.app.viewmodel.IntentHandlerViewModel
import com.ralnovik.android.myradar.app.viewmodel.TopViewConstraintsViewModel
import com.ralnovik.android.myradar.app.viewmodel.TopViewWidth
import com.ralnovik.android.myradar.aviation.AirportsModule
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivity
import com.ralnovik.android.myradar.billing.viewmodel.BillingViewModel
import com.ralnovik.android.myradar.dialog.DialogModule
import com.ralnovik.android.myradar.dialog.model.LocationSearchDialogModel
import com.ralnovik.android.myradar.dialog.model.NoLocationForegroundDialogModel
import com.ralnovik.android.myradar.dialog.model.PerStationInfoDialogModel
import com.ralnovik.android.myradar.dialog.model.PlayServicesDisabledDialogModel
import com.ralnovik.android.myradar.dialog.model.PlayServicesUpdateDialogModel
import com.ralnovik.android.myradar.dialog.model.SharingIntroDialogModel
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel
import com.ralnovik.android.myradar.eclipse.EclipseModule
import com.ralnovik.android.myradar.forecast.ForecastUiViewModel
import com.ralnovik.android.myradar.forecast.ui.ForecastFragment
import com.ralnovik.android.myradar.forecast.ui.ReticleModule
import com.ralnovik.android.myradar.location.model.LocationRequestType
import com.ralnovik.android.myradar.location.viewmodel.LocationViewModel
import com.ralnovik.android.myradar.mydrives.boundsOf
import com.ralnovik.android.myradar.mydrives.centerOf
import com.ralnovik.android.myradar.mydrives.viewmodel.ArityViewModel
import com.ralnovik.android.myradar.notifications.model.MyRadarNotification
import com.ralnovik.android.myradar.notifications.viewmodel.NotificationViewModel
import com.ralnovik.android.myradar.photos.PhotoLaunchModule
import com.ralnovik.android.myradar.photos.ui.activity.PhotoBrowserActivity
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.promobanners.MainPromoBannerModule
import com.ralnovik.android.myradar.radar.ui.PerStationModule
import com.ralnovik.android.myradar.radar.viewmodel.RadarLegendViewModel
import com.ralnovik.android.myradar.roadweather.ui.fragment.RouteCastFragment
import com.ralnovik.android.myradar.roadweather.viewmodel.RouteCastViewModel
import com.ralnovik.android.myradar.slidein.SlideInModule
import com.ralnovik.android.myradar.slidein.SlideInViewModel
import com.ralnovik.android.myradar.slidein.viewmodel.MapTypesViewModel
import com.ralnovik.android.myradar.tectonic.MyRadarTectonicPrefs
import com.ralnovik.android.myradar.tectonic.viewmodel.MapItemViewModel
import com.ralnovik.android.myradar.tectonic.viewmodel.TectonicControlViewModel
import com.ralnovik.android.myradar.toolbar.ToolbarModule
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.myradar.toolbar.viewmodel.MessageBannerViewModel
import com.ralnovik.android.myradar.toolbar.viewmodel.ToolbarViewModel
import com.ralnovik.android.myradar.video.ui.activity.VideoActivity
import com.ralnovik.android.myradar.video.ui.activity.VideoGalleryActivity
import com.ralnovik.android.myradar.video.viewmodel.VideoGalleryViewModel
import com.ralnovik.android.tectonic.TectonicRequestDelegateHolder
import com.ralnovik.android.tectonic.android.TectonicMapView
import com.ralnovik.android.util.WindowInsetsUtils
import com.ralnovik.android.util.pxToDp
import com.ralnovik.android.util.dpToPx
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import notifications.NotificationUtils
import com.ralnovik.android.myradarpro.R.string as StringResources
import timber.log.Timber
import tracking.isAnalyticsDisabled

@AndroidEntryPoint
class MyRadarActivity : Hilt_MyRadarActivity() {

    /**
     * Uptime in milliseconds taken at the start of onCreate; reportMapFullyDrawn uses it as the
     * launch start for launches that are neither hot nor cold.
     */
    private var appCreateTime = 0L
    /**
     * Uptime at the start of each onResume; it is the reference point for the first-frame timing
     * and the launch start of hot launches.
     */
    private var activityResumeTime = 0L
    /**
     * Uptime once onResume has finished its work, so that resumeCompleteTime minus
     * activityResumeTime gives the cost of onResume.
     */
    private var resumeCompleteTime = 0L

    /**
     * While this is true, centerMapOnLocation does not move the map. onResume sets it from the
     * notification check, and the location button and onPause clear it.
     */
    private var isFromLaunchActivity = false
    /**
     * Set by onNewIntent when the intent has extras and cleared after the first automatic centring
     * or on pause, so one intent centres the map at most once.
     */
    private var shouldCenterOnLocation = false

    /**
     * True while RouteCastFragment fills the forecast container; it stops the forecast sheet's
     * alpha changes from dimming the status bar behind RouteCast.
     */
    private var routeCastVisible = false

    /**
     * Each viewModels delegate creates its view model on first access and scopes it to this
     * activity, so fragments that ask for the activity's view model get the same instance.
     */
    private val billingViewModel by viewModels<BillingViewModel>()
    private val locationViewModel by viewModels<LocationViewModel>()
    private val arityViewModel by viewModels<ArityViewModel>()
    private val toolbarViewModel by viewModels<ToolbarViewModel>()
    private val messageBannerViewModel by viewModels<MessageBannerViewModel>()
    private val slideInViewModel by viewModels<SlideInViewModel>()
    private val radarLegendViewModel by viewModels<RadarLegendViewModel>()
    private val dialogViewModel by viewModels<DialogViewModel>()
    private val mapTypesViewModel by viewModels<MapTypesViewModel>()
    private val mapItemViewModel by viewModels<MapItemViewModel>()
    private val tectonicControlViewModel by viewModels<TectonicControlViewModel>()
    private val forecastUiViewModel by viewModels<ForecastUiViewModel>()
    private val intentHandlerViewModel by viewModels<IntentHandlerViewModel>()
    private val videoGalleryViewModel by viewModels<VideoGalleryViewModel>()
    private val routeCastViewModel by viewModels<RouteCastViewModel>()
    private val topViewConstraintsViewModel by viewModels<TopViewConstraintsViewModel>()
    private val notificationViewModel by viewModels<NotificationViewModel>()

    @Inject
    lateinit var myRadarTectonicPrefs: MyRadarTectonicPrefs

    @Inject
    lateinit var myRadarTectonicInterface: TectonicMapInterface

    @Inject
    lateinit var myRadarTectonicGlobalDelegate: TectonicPlatformBridge

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var adModule: InlineAdModule

    @Inject
    lateinit var perStationModule: PerStationModule

    @Inject
    internal lateinit var toolbarModule: ToolbarModule

    @Inject
    lateinit var photoLaunchModule: PhotoLaunchModule

    @Inject
    lateinit var slideInModule: SlideInModule

    @Inject
    lateinit var dialogModule: DialogModule

    @Inject
    lateinit var mainPromoBannerModule: MainPromoBannerModule

    @Inject
    lateinit var wuConfig: WuConfig

    @Inject
    lateinit var prefRepository: PrefRepository

    @Inject
    lateinit var airportsModule: AirportsModule

    @Inject
    lateinit var reticleModule: ReticleModule

    @Inject
    lateinit var eclipseModule: EclipseModule

    /**
     * Assigned in initMapView. reportMapFullyDrawn checks isInitialized before reading it.
     */
    lateinit var map: TectonicMapView
    private lateinit var rootContainer: ConstraintLayout
    private lateinit var forecastFragmentContainer: FragmentContainerView
    private lateinit var statusBarFrame: FrameLayout
    private lateinit var bannerAdViewContainer: FrameLayout

    /**
     * Handler on the main looper that is used to post ad release. onDestroy clears its queue so
     * that no posted release runs after the activity is gone.
     */
    private lateinit var uiThread: Handler

    /**
     * Read from the application on every access, so it sees the values that onStop and onDestroy
     * write.
     */
    private val appLaunchType: AppLaunchType
        get() = (applicationContext as MyRadarApplication).launchType

    /**
     * Ads are released on two paths: a restored billing state that LiveData delivers while the
     * activity is started, and purchase updates collected only while it is resumed.
     */
    private fun initBilling() {

        billingViewModel.billingStateLive.observe(this) { billingState ->
            if (billingState is BillingUiState.Restored && billingViewModel.hasNoAds() && adModule.hasPlacements()) {
                removeAds()
            }
        }

        lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the activity leaves RESUMED and starts
            // it again on the next resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                billingViewModel.purchaseFlow.collect { purchaseEvent ->
                    if (purchaseEvent is BillingState.PurchaseUpdate && billingViewModel.hasNoAds() && adModule.hasPlacements()) {
                        removeAds()
                    }
                }
            }
        }
    }

    private fun initContentView() {
        // The layout must be set before any findViewById below; later setup and observers depend
        // on these lateinit views being assigned.
        setContentView(LayoutIds.myRadarActivity)

        rootContainer = findViewById(ResourceIds.rootContainer)
        forecastFragmentContainer = findViewById(ResourceIds.forecastFragmentContainer)
        bannerAdViewContainer = findViewById(ResourceIds.bannerAdViewContainer)
        statusBarFrame = findViewById(ResourceIds.statusBarFrame)
        // The status bar frame is sized to the top inset so that it sits behind the transparent
        // status bar that configureWindow sets up for drawing under it.
        WindowInsetsUtils.observeInsets(statusBarFrame) { insets ->
            statusBarFrame.layoutParams.height = insets.top
        }
    }

    /**
     * Connects the map view to the injected preferences and map interface. It expects
     * initContentView to have run, because the map view is looked up in the inflated layout.
     */
    private fun initMapView() {

        map = findViewById(ResourceIds.mainContainer)

        with(myRadarTectonicInterface) {
            setMapView(map)
        }
        map.setPrefDelegate(myRadarTectonicPrefs)
        map.setMapDelegate(myRadarTectonicInterface)
        // The preferences object also keeps a reference to the map view, so both sides can reach
        // each other.
        myRadarTectonicPrefs.tectonicMapView = map

        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emission is a (firstDraw, lastDraw) pair of uptime values that is passed on
                // as launch timing analytics. It is collected only while the activity is started.
                tectonicControlViewModel.mapFullyDrawn.collect { (firstDraw, lastDraw) ->
                    reportMapFullyDrawn(firstDraw, lastDraw)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null as the saved state means the framework restores no fragments or view state
        // from a previous instance; the saved bundle is only logged below.
        super.onCreate(null)

        Timber.d("onCreate")
        appCreateTime = SystemClock.uptimeMillis()

        uiThread = Handler(Looper.getMainLooper())

        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // The global request delegate is set before initMapView creates any link to the map.
        TectonicRequestDelegateHolder.setDelegate(myRadarTectonicGlobalDelegate)

        savedInstanceState?.also { Timber.e("SIS: %s", it) }

        initBilling()

        initContentView()

        initMapView()

        configureWindow()

        wuConfig.register(lifecycle)
        adModule.setLifecycle(lifecycle)

        enableSystemBarBackgrounds()

        observeToolbarButtons()
        observeOrientationChanges()
        observeCommuteDisplayState()
        observeForecastViewsState()
        observeVideoGalleryBackNavigation()
        observeNotifications()
        observeTopViewConstraints()

        // The launch intent goes through the same handling as later intents, so extras on the
        // first intent also arm the single automatic centring.
        onNewIntent(intent)

        observeMapItemSelections()

        // Location collection is started last, after the map view and the intent flags are in
        // place.
        requestLocationUpdates()
    }

    /**
     * Collects foreground location results only while resumed and drops failed results (getOrNull
     * returns null). Each success goes to centerMapOnLocation, which applies its own conditions.
     */
    private fun requestLocationUpdates() {
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                locationViewModel.requestLocation(LocationRequestType.MapForeground)
                    .mapNotNull { it.getOrNull() }
                    .collect { centerMapOnLocation(it) }
            }
        }
    }

    /**
     * A transparent status bar together with the layout-fullscreen flags lets content draw under
     * the status bar. statusBarFrame then supplies the visible backing whose alpha changes.
     */
    private fun configureWindow() {
        window.statusBarColor = Color.TRANSPARENT

        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * Buttons with no branch here, such as ones handled elsewhere, fall through to Unit.
     */
    private fun observeToolbarButtons() {

        toolbarViewModel.buttonPressedLive().observe(this) { button ->
            when (button) {
                ToolbarButton.LOCATION -> {
                    // An explicit location press overrides the notification suppression, so
                    // automatic centring can apply again.
                    isFromLaunchActivity = false
                    moveMapToCurrentLocation()
                }
                ToolbarButton.VIDEO -> {
                    startActivity(Intent(this, VideoGalleryActivity::class.java))
                }
                ToolbarButton.SHARING -> dialogViewModel.showDialog(SharingIntroDialogModel())
                ToolbarButton.CAMERA ->
                    photoLaunchModule.onAddPhotoClick()
                ToolbarButton.SEARCH -> {
                    dialogViewModel.showDialog(LocationSearchDialogModel())
                }
                ToolbarButton.ROUTECAST -> onRouteCastToolbarIconClicked()

                else -> Unit
            }
        }
    }

    /**
     * Long presses only act on radar stations. Any other item type fails the safe cast, and
     * nothing happens.
     */
    private fun openRadarStationDialog(tectonicMapItem: TectonicMapItem) {
        (tectonicMapItem as? RadarStation)?.run { dialogViewModel.showDialog(PerStationInfoDialogModel(stationName)) }
    }

    /**
     * Tap dispatch by item type. A DynamicMarker whose createIntent returns null is ignored, and a
     * HurricaneLite tap opens the subscription screen for the hurricanes entitlement instead of
     * showing content.
     */
    private fun handleMapItemTap(mapItem: TectonicMapItem) = when (mapItem) {
        is RadarStation -> perStationModule.showStation(mapItem)
        is DynamicMarker -> mapItem.createIntent(this)?.let { startActivity(it) }
        is LiveStream -> VideoActivity.start(this, mapItem)
        is Photo, is UserPhoto -> PhotoBrowserActivity.start(this, mapItem)
        is HurricaneLite -> SubscriptionActivity.start(this, Entitlement.HURRICANES)
        else -> Unit
    }

    /**
     * Centres on the view model's last known location. Without permission it shows the no-location
     * dialog, but if a cached location still exists it also recentres on it.
     */
    private fun moveMapToCurrentLocation() {
        Timber.d("moveMapToCurrentLocation()")
        val hasLocationPermission = locationViewModel.isEnabled
        val latestLocation = locationViewModel.location

        if (!hasLocationPermission) {
            dialogViewModel.showDialog(NoLocationForegroundDialogModel())
        }

        // if can't get a location, toast
        if (latestLocation == null) {
            Timber.d("moveMapToCurrentLocation() -> waiting for location")
            // The waiting toast appears only when permission is granted; without permission the
            // dialog above has already told the user.
            if (hasLocationPermission) {
                Toast.makeText(this, StringResources.waitingForLocation, Toast.LENGTH_LONG).show()
            }
            return
        }

        // move to this location
        Timber.d("moveMapToCurrentLocation() -> current location is %s", latestLocation)
        map.setMapCenterCoords(
            latestLocation.latitude.toFloat(),
            latestLocation.longitude.toFloat()
        )
    }

    /**
     * Long presses are collected in a child coroutine so that both collections run at the same
     * time inside the same STARTED-bound block; both stop when the activity stops.
     */
    private fun observeMapItemSelections() {
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    mapItemViewModel.longPressedMapItems.collect { openRadarStationDialog(it) }
                }
                mapItemViewModel.tappedMapItems.collect { mapItem ->
                    handleMapItemTap(mapItem)
                }
            }
        }
    }

    /**
     * Reacts to slide-in pane changes. The legend is shown unless the pane is fully open, and the
     * banner hides when the pane is fully open, when it is open and expanded, or when the user
     * holds no-ads.
     */
    private fun observeOrientationChanges() {

        slideInViewModel.contentLiveData.observe(this) { slideInState ->
            radarLegendViewModel.setLegendShowing(!slideInViewModel.isFullyOpen)

            bannerAdViewContainer.isVisible =
                !(slideInViewModel.isFullyOpen ||
                        (slideInState.isPaneOpen() && slideInViewModel.isExpanded) ||
                        billingViewModel.hasNoAds())
        }
    }

    /**
     * All three conditions must hold: no notification suppression, an armed flag from a new
     * intent, and the follow-my-location preference on (default false). Clearing the flag first
     * keeps later location fixes from moving the map again.
     */
    private fun centerMapOnLocation(location: Location) {
        if (!isFromLaunchActivity && shouldCenterOnLocation && prefRepository.get(
                MapPrefs.followMyLocation, false
            )
        ) {
            shouldCenterOnLocation = false
            map.setMapCenterCoords(location.latitude.toFloat(), location.longitude.toFloat())
        }
    }

    /**
     * The map centre saved here is restored by restoreMapCenter in onResume.
     */
    private fun pauseMapTypes() {
        mapTypesViewModel.saveMapCenter()
    }

    private fun enableSystemBarBackgrounds() {
        // This flag is required for the window to draw the transparent status bar colour set in
        // configureWindow.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    /**
     * When a commute with GPS points is selected, closes the forecast top sheet, centres on the
     * route and zooms to padded route bounds, then logs the commute id.
     */
    private fun observeCommuteDisplayState() {

        arityViewModel.selection.observe(this) { commuteState ->

            // A commute without GPS points has no bounds to center or zoom on.
            if (commuteState is CommuteState.CommuteSelected && commuteState.myDrivesCommute.gpsTrail.isNotEmpty()) {

                val commute = commuteState.myDrivesCommute

                forecastUiViewModel.closeTopSheet()

                val commuteRoute = commute.gpsTrail
                val commuteCenter = commuteRoute.centerOf()

                map.setMapCenterCoords(
                    commuteCenter.latitude.toFloat(),
                    commuteCenter.longitude.toFloat(),
                )

                // pad the route bounds before zooming to them
                val routeBounds = commuteRoute.boundsOf()
                val (ne, sw) = routeBounds.northeast to routeBounds.southwest
                val north = ne.latitude.toFloat()
                val east = ne.longitude.toFloat()
                val south = sw.latitude.toFloat()
                val west = sw.longitude.toFloat()
                // The padding is uneven. Top adds 60% of the height, left and right add 10% of the
                // width, and bottom subtracts 60% of the already padded top-to-south span.
                // Example: north 40, south 30, east -80, west -90 gives top 46, right -79, bottom
                // 30 - 16*0.6 = 20.4 and left -90 - 11*0.1 = -91.1.
                val top = north + (north - south) * .6f
                val right = east + (east - west) * .1f
                val bottom = south - (top - south) * .6f
                val left = west - (right - west) * .1f
                map.setZoom(
                    map.zoomForRegion(
                        top,
                        right,
                        bottom,
                        left,
                    )
                )

                analytics.sendEvent("arity_commute_selected",
                    Bundle().apply { putString("arity_commute_id_selected", commute.commuteId) }
                )
            }
        }
    }

    /**
     * Sends a resume event with the create count, the install number and the source of the
     * opening, and adds the notification type and alert id when the intent came from a
     * notification.
     */
    private fun reportActivityResume() {
        analytics.sendEvent(
            "f_activity_resume",
            Bundle().apply {

                putInt(
                    AnalyticsKeys.onCreateCount.name,
                    prefRepository.get(AnalyticsKeys.onCreateCount, 0)
                )
                putInt(
                    "p_first_install_num",
                    prefRepository.getInt("p_first_install_num", 0)
                )
                putString("p_activity_id", "v_myradar_activity")
                putString("p_opened_from", intent.getStringExtra("opened_from"))
                // The extra is removed after it is read, so later resumes with the same intent
                // report no opened_from value.
                intent.removeExtra("opened_from")

                if (NotificationUtils.isFromNotification(intent)) {

                    putString("p_notif_type", intent.getStringExtra("notif_type"))
                    // The alert id is added only when the intent carries an "id" extra.
                    intent.getStringExtra("id")?.also { putString("p_alert_id", it) }

                }
            }
        )

        analytics.trackScreenView("Main Map")
    }

    /**
     * Users without RouteCast are sent to the RouteCast subscription screen. Users with it get
     * RouteCastFragment swapped into the forecast container.
     */
    private fun onRouteCastToolbarIconClicked() {

        if (billingViewModel.hasRouteCast()) {

            // The close observer is registered only when none is active, so repeated clicks do not
            // stack observers that would each swap the fragment back.
            if (!routeCastViewModel.routeCastClosedEvent.hasActiveObservers()) {
                routeCastViewModel.routeCastClosedEvent.observe(this) {
                    // On close, ForecastFragment is put back and routeCastVisible is cleared, so
                    // sheet alpha changes reach the status bar again.
                    supportFragmentManager.beginTransaction()
                        .replace(forecastFragmentContainer.id, ForecastFragment()).commit()
                    routeCastVisible = false
                }
            }

            supportFragmentManager.beginTransaction()
                .replace(forecastFragmentContainer.id, RouteCastFragment()).commit()

            // The flag is set before the reveal is posted, so sheet alpha changes arriving in the
            // meantime are skipped and the status bar ends fully opaque.
            routeCastVisible = true

            statusBarFrame.post {
                revealStatusBar()
            }

        } else {
            SubscriptionActivity.start(this, Entitlement.ROUTECAST)
        }
    }

    private fun revealStatusBar() {
        statusBarFrame.alpha = 1f
    }

    /**
     * Release is posted to the main handler rather than run inline; onDestroy removes any release
     * still pending.
     */
    private fun removeAds() {
        uiThread.post {
            adModule.releasePlacements()
        }
    }

    /**
     * Links status bar opacity to the forecast sheet. Dark map tiles use the raw translucency, and
     * other tiles clamp it to 0.5..1, so a light map with translucency 0.2 gets alpha 0.5.
     */
    private fun observeForecastViewsState() {
        forecastUiViewModel.sheetAlphaLiveData.observe(this) { translucency ->

            if (routeCastVisible) return@observe

            val darkMapMode = mapTypesViewModel.currentMapTileType.isDarkMap

            statusBarFrame.post {
                statusBarFrame.alpha = (if (darkMapMode) translucency.toFloat() else {
                    translucency.toFloat().coerceIn(.5f, 1f)
                })
            }
        }
    }

    /**
     * At most one dialog is shown per resume. The stale check wins over the tracking check because
     * of the else-if.
     */
    private fun showLaunchDialogs() {
        if (locationViewModel.isStale) {
            dialogViewModel.showDialog(PlayServicesUpdateDialogModel())
        } else if (locationViewModel.isTracking) {
            dialogViewModel.showDialog(PlayServicesDisabledDialogModel())
        }
    }

    private fun observeNotifications() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Weather notifications that arrive while the map is showing, by push or by a
                // notification intent, are shown as their dialog.
                merge(
                    notificationViewModel.notificationFlow.filterIsInstance<MyRadarNotification.WeatherNotification>(),
                    intentHandlerViewModel.notificationFlow()
                ).collect { notificationViewModel.queueDialog(it) }
            }
        }
    }

    /**
     * Each update clones the root's current constraints, changes one value and applies them back,
     * so all other constraints stay as they are.
     */
    private fun observeTopViewConstraints() {

        topViewConstraintsViewModel.topViewHeight.observe(this) {
            ConstraintSet().apply {
                clone(rootContainer)
                // The observed height becomes the top margin of topConstrainedView.
                setMargin(ResourceIds.topConstrainedView, ConstraintSet.TOP, it)
                applyTo(rootContainer)
            }
        }

        // subscribe to width changes of the forecast container
        topViewConstraintsViewModel.topViewWidth.observe(this) { forecastHorizontalWidth ->
            ConstraintSet().apply {
                clone(rootContainer)
                when (forecastHorizontalWidth) {
                    // MatchParent lets the container span its constraints, and WrapContent fixes it
                    // at 400 dp. Any other value reapplies the existing constraints unchanged.
                    TopViewWidth.MatchParent -> constrainWidth(forecastFragmentContainer.id, ConstraintSet.MATCH_CONSTRAINT)
                    TopViewWidth.WrapContent -> constrainWidth(forecastFragmentContainer.id, 400.dpToPx())
                    else -> Unit
                }
                applyTo(rootContainer)
            }
        }
    }

    /**
     * A true event routes through the back dispatcher, so it gets the same handling as a system
     * back press.
     */
    private fun observeVideoGalleryBackNavigation() {
        videoGalleryViewModel.activityBackEvents.asLiveData().observe(this) {
            if (it) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * Always enabled. The slide-in module may consume back (for example to close its pane); when
     * it returns false, the activity finishes.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!slideInModule.handleBackPressed()) {
                finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // The ad is placed only when the user lacks no-ads and no placement exists yet, so later
        // starts do not add a second placement.
        if (!billingViewModel.hasNoAds() && !adModule.hasPlacements()) {
            adModule.placeInlineAd(bannerAdViewContainer, this)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        Timber.d("onNewIntent")
        Timber.v(intent.toUri(0))

        // Any intent with extras arms one automatic recentre on the next qualifying location fix.
        intent.extras?.run {
            getBoolean("isFromLaunchActivityKey")
            shouldCenterOnLocation = true
        }

        // setIntent makes the new intent the one that onResume and reportActivityResume read.
        setIntent(intent)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        Timber.d("onConfigurationChanged: $newConfig")

        // The window size is converted from pixels to dp before it is passed to the slide-in
        // module, which receives it again on every configuration change.
        val windowBounds =
            WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds
        val windowWidth = (windowBounds.right - windowBounds.left).pxToDp()
        val windowHeight = (windowBounds.bottom - windowBounds.top).pxToDp()
        slideInModule.onWindowSizeChanged(windowWidth, windowHeight)

        // The shared resource holder is refreshed so that later readers get resources for the new
        // configuration.
        ResourceHolder.resources = resources
    }

    override fun onResume() {
        Timber.d("onResume")
        super.onResume()
        // Refreshed again on resume, in case the configuration changed while the activity was not
        // running.
        ResourceHolder.resources = resources

        activityResumeTime = SystemClock.uptimeMillis()

        reportActivityResume()
        showLaunchDialogs()
        ForecastWorker.schedule(this, prefRepository, "MyRadarActivity onResume")

        with(intent) {
            // Automatic centring is suppressed whenever the current intent came from a
            // notification.
            isFromLaunchActivity = NotificationUtils.isFromNotification(this)

            // The intent handler returns LiveData; each value it emits replaces the activity's
            // intent.
            intentHandlerViewModel
                .processIntent(this)
                .observe(this@MyRadarActivity) {
                    setIntent(it)
                }
        }

        mapTypesViewModel.restoreMapCenter()
        // The map centre is restored before the map view resumes; onPause saves it before the map
        // view pauses.
        map.onResume()

        Timber.d("resumed")

        // Taken after the resume work above and before the banner and dialog refreshes, which are
        // therefore not counted in p_time_act_onresume.
        resumeCompleteTime = SystemClock.uptimeMillis()

        messageBannerViewModel.refreshMessages()
        dialogViewModel.triggerAutomaticDialogs()
    }

    override fun onPause() {
        Timber.v("pausing")
        pauseMapTypes()

        isFromLaunchActivity = false
        shouldCenterOnLocation = false

        map.onPause()
        super.onPause()
    }

    /**
     * Builds launch timings from uptime stamps. Example: app start 1000, onCreate 1300, resume
     * 1500, resume done 1600, first draw 1900, last draw 2400 gives app_oncreate 300 (cold only),
     * act_oncreate 200, act_onresume 100, first_frame 400, first_ten_frames 500 and cumulative
     * 1400.
     */
    private fun reportMapFullyDrawn(
        firstDraw: Long,
        lastDraw: Long,
    ) {
        Timber.d("reportMapFullyDrawn: $firstDraw, $lastDraw")
        if (!::map.isInitialized) return

        val bundle = Bundle()
        bundle.putString("p_launch_type", appLaunchType.toString())
        // A hot launch (set by onStop) counts from this resume, a cold launch counts from the
        // application's start uptime, and any other type counts from this activity's onCreate.
        val launchStartTime = when (appLaunchType) {
            AppLaunchType.HOT_APP_LAUNCH -> activityResumeTime
            else -> {
                val startTime = if (appLaunchType == AppLaunchType.COLD_APP_LAUNCH) {
                    (applicationContext as MyRadarApplication).appStartUptimeMillis.also {
                        bundle.putLong("p_time_app_oncreate", appCreateTime - it)
                    }
                } else {
                    appCreateTime
                }
                bundle.putLong("p_time_act_oncreate", activityResumeTime - appCreateTime)
                startTime
            }
        }
        bundle.putLong("p_time_act_onresume", resumeCompleteTime - activityResumeTime)
        bundle.putLong("p_time_first_frame", firstDraw - activityResumeTime)
        bundle.putLong("p_time_first_ten_frames", lastDraw - firstDraw)
        bundle.putLong("p_time_cumulative", lastDraw - launchStartTime)
        // The event is sent only when analytics is not disabled; the bundle is still built either
        // way.
        if (!isAnalyticsDisabled(this)) {
            analytics.sendEvent("f_app_launch_time", bundle)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Toast.makeText(this, "Low memory!", Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // Removing all callbacks with a null token drops any pending ad release before teardown.
        uiThread.removeCallbacksAndMessages(null)

        (applicationContext as MyRadarApplication).launchType = AppLaunchType.WARM_APP_LAUNCH
        super.onDestroy()
    }

    override fun onStop() {
        (applicationContext as MyRadarApplication).launchType = AppLaunchType.HOT_APP_LAUNCH
        super.onStop()
    }
}
