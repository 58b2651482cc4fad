/*
 * Runs a TV screen that shows a radar map, browsable live video streams, a top menu, a settings
 * panel and a welcome flow, all driven by remote-control keys. onKeyDown picks the next Mode from
 * the current activityMode and the key pressed. setActivityMode stores that mode and passes
 * MainStates.getState(mode) to setUiState. setUiState compares the old and new TvActivityUiState
 * field by field and runs only the show/hide, animation, playback and focus calls whose fields
 * changed. The home location and map viewport live in preferences behind prefViewModel, and
 * updateHome re-centers the map from them. Streams play through at most one ExoplayerWrapper at a
 * time, built by preparePlayer and dropped by releasePlayer.
 */
package com.ralnovik.android.myradartv

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.graphics.Color
import android.location.Location
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.Toast
import androidx.activity.viewModels
import com.ralnovik.android.common.tectonic.TectonicPlatformBridge
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.config.WuConfig
import com.ralnovik.android.myradar.preferences.ui.fragment.BasePrefFragment
import com.ralnovik.android.myradar.preferences.ui.view.PreferenceView
import com.ralnovik.android.myradar.prefs.PrefViewModel
import com.ralnovik.android.myradar.radar.viewmodel.RadarLegendViewModel
import com.ralnovik.android.myradar.search.viewmodel.LocationSearchViewModel
import com.ralnovik.android.myradar.tectonic.MyRadarTectonicPrefs
import com.ralnovik.android.myradar.video.model.LiveStreamInfo
import com.ralnovik.android.myradar.video.viewmodel.LiveStreamsViewModel
import com.ralnovik.android.myradartv.geolocation.GeolocationViewModel
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.tectonic.TectonicRequestDelegateHolder
import com.ralnovik.android.tectonic.android.TectonicMapSurfaceView
import com.ralnovik.android.tectonic.model.FWCropArea
import com.ralnovik.android.tectonic.model.FWRect
import com.ralnovik.android.util.UnitConversions
import com.ralnovik.android.util.mapToVisibility
import androidx.media3.ui.AspectRatioFrameLayout
import com.google.android.libraries.mediaframework.exoplayerextensions.ExoplayerUtil
import com.google.android.libraries.mediaframework.exoplayerextensions.ExoplayerWrapper
import com.google.android.libraries.mediaframework.exoplayerextensions.Video
import features.FeatureFlags
import javax.inject.Inject
import logging.Logger
import app.prefs2.HomePrefs
import app.prefs2.WeatherLayerPrefs
import com.ralnovik.android.myradarpro.R

/**
 * Lifecycle order matters. onCreate binds views and wires the map before anything reads the
 * lateinit fields. onStart and onStop forward to the map view. onResume chooses the starting mode
 * and begins re-registering the media-button receiver. onPause stops that and saves the viewport.
 */
class MyRadarTvActivity : MyRadarTvActivityBase() {
    val locationSearchViewModel: LocationSearchViewModel by viewModels<LocationSearchViewModel>()
    val liveStreamsViewModel: LiveStreamsViewModel by viewModels<LiveStreamsViewModel>()
    val geolocationViewModel: GeolocationViewModel by viewModels<GeolocationViewModel>()
    private val radarLegendViewModel: RadarLegendViewModel by viewModels<RadarLegendViewModel>()
    private val prefViewModel: PrefViewModel by viewModels<PrefViewModel>()

    /**
     * Lazy because getString needs the activity's context, which is not usable while the property
     * initializers run. reloadZipCodeTask uses this text both for a malformed zip code and for one
     * that does not resolve.
     */
    val invalidZipcodeString: String by lazy { getString(R.string.invalid_zipcode) }

    /**
     * Both helpers capture the activity when it is constructed. They are only called later, from
     * setUiState, when the wizard flag or the visible tip changes.
     */
    private val welcomeDialog = WelcomeDialog(this)
    private val tipDisplayController = TipController(this)

    /**
     * Every view field from here through legendView, except blurArea, is bound in initViews, which
     * is the first thing onCreate does after setting the content view. Reading one of them before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var videoView: SurfaceView
    private lateinit var videoFrame: AspectRatioFrameLayout
    private lateinit var topMenu: LinearLayout
    private lateinit var mapView: TectonicMapSurfaceView
    /**
     * A fresh crop area is created on each onResume. showHideDimming adds it to the map and
     * removes it again.
     */
    private lateinit var blurArea: FWCropArea
    private lateinit var dimmingView: View
    private lateinit var settingsView: LinearLayout
    private lateinit var reticle: ImageView
    private lateinit var liveStreamList: LiveStreamList
    private lateinit var zoomTip: View
    private lateinit var locPrefsFrag: BasePrefFragment
    private lateinit var legendView: ViewGroup

    /**
     * Hidden except while showZipCodeInput is collecting a zip code. Its editor action hides it
     * again.
     */
    private lateinit var etZipcode: EditText

    /**
     * Non-null only between preparePlayer and releasePlayer. startVideo does nothing while it is
     * null.
     */
    private var exoPlayer: ExoplayerWrapper? = null
    /**
     * preparePlayer sets this to true right after building a new wrapper and clears it in the same
     * call after calling prepare().
     */
    private var playerNeedsReset: Boolean = false
    /**
     * Taken from the wrapper's playerControl in preparePlayer. It is handed to mediaController and
     * used by startVideo to resume playback.
     */
    private var mediaPlayerControl: MediaController.MediaPlayerControl? = null

    /**
     * Every delayed task here runs on the UI thread through this handler: the unzoomer, the
     * media-button taker, tip clearing and the zip lookup. That lets them touch views directly.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Leaves zoom mode in two steps. While the zoom tip is still visible, the runnable starts
     * fading it and re-posts itself every 500 ms. Only on a run that finds the alpha at 0 does it
     * switch RADAR_ZOOMING back to RADAR. If the mode has already changed by then, it only hides
     * the tip.
     */
    private val radarZoomingUnzoomer = object : Runnable {
        override fun run() {
            Logger.debug("radarZoomingUnzoomerRunnable run")
            if (zoomTip.alpha > 0f) {
                showHideZoomTip(false)
                mainHandler.postDelayed(this, 500L)
            } else {
                if (activityMode == Mode.RADAR_ZOOMING) {
                    setActivityMode(Mode.RADAR)
                }
            }
        }
    }

    /**
     * Looks up the stored zip code and makes it the home location at zoom 10. Only a string of
     * exactly 5 characters is sent to geolocationViewModel. For example, "1234" or a missing value
     * shows the invalid-zip toast without a lookup. A null result from the lookup shows the same
     * toast. A successful result goes through setHomeLocPref, which also marks the home as
     * configured.
     */
    private val reloadZipCodeTask = Runnable {
        Logger.debug("reloadZipCodeRunnable run")
        val zipCode = prefViewModel.getStringOrNull(HomePrefs.zipcodeForGeolocate)
        if (zipCode != null && zipCode.length == 5) {
            // The returned LiveData is observed with the activity as owner, so the callback only
            // fires while the activity is at least started. Each run of this task adds its own
            // observer.
            geolocationViewModel.lookUpZipCode(zipCode).observe(this) { location: Location? ->
                Logger.debug("zip code $zipCode resolved to $location")
                if (location != null) {
                    setHomeLocPref(location.latitude.toFloat(), location.longitude.toFloat(), 10f)
                } else {
                    Toast.makeText(this, invalidZipcodeString, Toast.LENGTH_LONG).show()
                }
            }
        } else {
            Toast.makeText(this, invalidZipcodeString, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Registers the media-button receiver, then re-posts itself every 1000 ms, so the registration
     * is renewed once per second while the activity is resumed. onPause removes this callback
     * before unregistering. The ComponentName is built on the first run and reused after that.
     */
    private val mediaButtonTaker = object : Runnable {
        override fun run() {
            Logger.debug("mediaButtonTaker run")
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            if (mediaButtonReceiver == null) {
                mediaButtonReceiver = ComponentName(this@MyRadarTvActivity, MediaButtonReceiver::class.java)
            }
            audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver)
            mainHandler.postDelayed(this, 1000L)
        }
    }

    /**
     * Each screen state maps to a TvActivityUiState through MainStates.getState. onKeyDown chooses
     * its key handling from this value.
     */
    enum class Mode {
        WELCOME_WIZARD, PICKING_HOME_LOCATION,
        RADAR, RADAR_ZOOMING, RADAR_FEATURING_STREAM, PLAYING_FEATURED_STREAM,
        TOP_MENU, SETTINGS_MENU, BROWSE_STREAMS, BROWSE_STREAMS_WITH_PREVIEW_THUMB, PLAYING_LIVE_STREAM
    }

    /**
     * Changed only through setActivityMode, which ignores a request for the mode already set.
     */
    var activityMode: Mode = Mode.RADAR
        private set
    /**
     * The baseline that the first setUiState call compares against. Fields that already match the
     * first applied state cause no view call. For example, legendViewVisible starts true, so a
     * first state that also shows the legend does not animate it.
     */
    private var uiState: TvActivityUiState = TvActivityUiState(legendViewVisible = true, showLiveStreamIcons = true)

    /**
     * The injected fields are read from onCreate onward: wuConfig at registration, and the
     * Tectonic objects and their delegate in initMap. They must be populated by then.
     */
    @Inject
    lateinit var wuConfig: WuConfig
    /**
     * Stays null until mediaButtonTaker first runs. That is why onPause unregisters only when it
     * is non-null.
     */
    private var mediaButtonReceiver: ComponentName? = null
    @Inject
    lateinit var tectonicPrefs: MyRadarTectonicPrefs
    @Inject
    lateinit var myRadarTectonicDelegate: TectonicPlatformBridge
    @Inject
    lateinit var tectonicMapInterface: TectonicMapInterface
    @Inject
    lateinit var prefsModule: TvPrefsModule

    /**
     * View binding must come before initMap and initVideo, which use mapView and videoView. Data
     * observation starts last because its callbacks call updateHome and setLiveStreams on the
     * bound views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.debug("onCreate")
        setContentView(R.layout.activity_my_radar_tv)

        wuConfig.register(lifecycle)

        initViews()
        initMap()
        initVideo()
        liveStreamList.setDelegate(liveStreamListener)

        // Stores the launch time in epoch milliseconds, but only when the launching intent carries
        // from_rec = true.
        if (isFromRecLaunch()) {
            prefViewModel.putLong("kLastLaunchedFromRec", System.currentTimeMillis())
        }

        radarLegendViewModel.postDefaultEvent()

        startObservingData()
    }

    /**
     * Dispatches first on activityMode. A branch returns true when it consumes the key.
     * BROWSE_STREAMS modes also return false for keys they ignore. Any key that leaves the when
     * without a return goes to mapView.onKeyDown, whose result is returned. For example, DPAD_LEFT
     * in RADAR matches no branch and reaches the map.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Logger.debug("onKeyDown, activityMode = $activityMode, keyCode = $keyCode")

        val keyDownBACK = keyCode == KeyEvent.KEYCODE_BACK
        val keyDownMENU = keyCode == KeyEvent.KEYCODE_MENU
        val keyDownMediaPlayPause = keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
        val keyDownUp = keyCode == KeyEvent.KEYCODE_DPAD_UP
        val keyDownDown = keyCode == KeyEvent.KEYCODE_DPAD_DOWN
        val keyDownRight = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
        val keyDownLeft = keyCode == KeyEvent.KEYCODE_DPAD_LEFT
        val keyDownDPadCenter = keyCode == KeyEvent.KEYCODE_DPAD_CENTER
        val keyDownSPACE = keyCode == KeyEvent.KEYCODE_SPACE
        val keyDownENTER = keyCode == KeyEvent.KEYCODE_ENTER
        when (activityMode) {
            // In the wizard only Back is handled here, and it opens the settings menu. Every other
            // key reaches the map.
            Mode.WELCOME_WIZARD -> if (keyDownBACK) {
                setActivityMode(Mode.SETTINGS_MENU)
                return true
            }
            Mode.PICKING_HOME_LOCATION -> if (keyDownBACK) {
                setActivityMode(Mode.WELCOME_WIZARD)
                return true
            } else if (keyDownMediaPlayPause) {
                val centerLatLng = mapView.mapCenter
                setHomeLocPref(
                    centerLatLng.latitude.toFloat(),
                    centerLatLng.longitude.toFloat(),
                    10f
                )
                Toast.makeText(this, "Home location set", Toast.LENGTH_LONG).show()
                setActivityMode(Mode.RADAR)
                return true
            }
            Mode.RADAR -> if (keyDownBACK || keyDownMENU || keyDownSPACE) {
                setActivityMode(Mode.TOP_MENU)
                return true
            } else if (keyDownDPadCenter || keyDownENTER) {
                setActivityMode(Mode.RADAR_ZOOMING)
                return true
            } else if (keyDownMediaPlayPause) {
                // The stored scrubber status is true while paused, so it is the new playing state.
                radarLegendViewModel.togglePlayPause(prefViewModel.getBooleanOrDefault(PrefKeys.weatherAnimationScrubberStatus, false))
                return true
            }// deliberate fall-through for d-pads in RADAR mode
            // Up and down are sent to the map as PLUS and MINUS zoom keys. Each one restarts the
            // 5-second unzoomer, so zoom mode lasts until 5 s after the last zoom key plus the tip
            // fade.
            Mode.RADAR_ZOOMING -> if (keyDownUp || keyDownDown) {
                mapView.onKeyDown(if (keyDownUp) KeyEvent.KEYCODE_PLUS else KeyEvent.KEYCODE_MINUS, event)

                mainHandler.removeCallbacks(radarZoomingUnzoomer)
                mainHandler.postDelayed(radarZoomingUnzoomer, 5000)
                return true
            } else if (keyDownBACK || keyDownDPadCenter) {
                mainHandler.removeCallbacks(radarZoomingUnzoomer)

                setActivityMode(Mode.RADAR)
                return true
            } else if (keyDownMENU || keyDownSPACE) {
                setActivityMode(Mode.TOP_MENU)
                return true
            } else if (keyDownLeft || keyDownRight) {
                return true
            }
            // Play/pause goes to full-screen playback of the featured stream. Back returns to
            // radar and shows the featured-stream tip.
            Mode.RADAR_FEATURING_STREAM -> if (keyDownMediaPlayPause) {
                setActivityMode(Mode.PLAYING_FEATURED_STREAM)
                return true
            } else if (keyDownBACK) {
                setActivityMode(Mode.RADAR)
                // A new TipMessage instance is created on every Back press, which the delayed
                // check below relies on.
                val featuredTip = TipController.TipMessage(R.string.featured_stream_tip)
                setUiState(uiState.copy(visibleTip = featuredTip))

                // Clears the tip after a while unless another one has replaced it
                mainHandler.postDelayed({
                    // === compares the exact instance. A tip set later counts as a replacement and
                    // is left showing, even if it is equal to this one.
                    if (uiState.visibleTip === featuredTip) {
                        setUiState(uiState.copy(visibleTip = null))
                    }
                }, 5000L)
                return true
            }
            // Every key except Back shows the controller for 5000 ms and is forwarded to it. The
            // method then returns true whatever the controller reports.
            Mode.PLAYING_FEATURED_STREAM -> if (keyDownBACK) {
                setActivityMode(Mode.RADAR_FEATURING_STREAM)
                return true
            } else {
                mediaController.show(5000)
                mediaController.onKeyDown(keyCode, event)
                return true
            }
            Mode.TOP_MENU -> if (keyDownBACK) {
                showQuitDialog()
                return true
            } else if (keyDownUp || keyDownDown) {
                val currentFocusedView = currentFocus
                if (currentFocusedView != null) {
                    // Up on radar_button (the top item) and down on settings_button (the bottom
                    // item) are consumed so focus cannot leave the menu. Other up/down presses go
                    // to topMenu.
                    if (keyDownUp && currentFocusedView.id == R.id.radar_button) {
                        return true
                    }

                    if (keyDownDown) {
                        val currentFocusView = currentFocus
                        if (currentFocusView != null && currentFocusView.id == R.id.settings_button) {
                            return true
                        }
                    }
                }
                return topMenu.onKeyDown(keyCode, event)
            } else if (keyDownLeft) {
                return true
            } else {
                // Right or center clicks the focused button. The click listeners set in initViews
                // then switch the mode. With nothing focused, the key falls through to the MENU
                // check and then to the map.
                if (keyDownRight || keyDownDPadCenter) {
                    val currentFocusView = currentFocus
                    if (currentFocusView != null) {
                        currentFocusView.performClick()
                        return true
                    }
                }
                if (keyDownMENU) {
                    setActivityMode(Mode.RADAR)
                    return true
                }
            }
            // Selecting streams pans the map to each stream's location, so leaving the list
            // re-centers on home. With an empty adapter nothing was selected, so that step is
            // skipped.
            Mode.BROWSE_STREAMS, Mode.BROWSE_STREAMS_WITH_PREVIEW_THUMB -> if (keyDownBACK) {
                if (!liveStreamList.listView.adapter.isEmpty) {
                    updateHome()
                }
                setActivityMode(Mode.TOP_MENU)
                return true
            } else if (keyDownDPadCenter || keyDownMediaPlayPause) {
                liveStreamList.listView.onKeyDown(keyCode, event)
                return true
            } else if (keyDownLeft || keyDownRight) {
                // In this mode left and right are consumed so the map does not pan behind the
                // list.
                return true // deliberately eat it
            } else if (keyDownDown || keyDownUp) {
                liveStreamList.listView.onKeyDown(keyCode, event)
                return true
            } else {
                // Unlike most modes, unhandled keys here return false and never reach the map.
                return false
            }
            // Back and Menu both close settings to the top menu. Up, down and center follow the
            // same edge-stop rule as the top menu, using settings_first_item and
            // settings_last_item.
            Mode.SETTINGS_MENU -> if (keyDownBACK || keyDownMENU) {
                setActivityMode(Mode.TOP_MENU)
                return true
            } else if (keyDownUp || keyDownDown || keyDownDPadCenter) {
                val currentFocusedView = currentFocus
                if (currentFocusedView != null) {
                    if (keyDownUp && currentFocusedView.id == R.id.settings_first_item) {
                        return true
                    }

                    if (keyDownDown) {
                        val currentFocusView = currentFocus
                        if (currentFocusView != null && currentFocusView.id == R.id.settings_last_item) {
                            return true
                        }
                    }
                }
                return settingsView.onKeyDown(keyCode, event)
            } else if (keyDownLeft || keyDownRight) {
                return true
            }
            // Back returns to the stream list with its preview thumb. Other keys show the
            // controller for 5000 ms and return whatever the controller reports.
            Mode.PLAYING_LIVE_STREAM -> if (keyDownBACK) {
                setActivityMode(Mode.BROWSE_STREAMS_WITH_PREVIEW_THUMB)
                return true
            } else {
                mediaController.show(5000)
                return mediaController.onKeyDown(keyCode, event)
            }
        }
        return mapView.onKeyDown(keyCode, event).also { handled ->
            if (!handled) {
                Logger.debug("unhandled: event $event")
            }
        }
    }

    /**
     * The renewal loop is stopped before unregistering, so mediaButtonTaker cannot register the
     * receiver again afterwards. The viewport is saved so the next updateHome restores the same
     * center and zoom.
     */
    override fun onPause() {
        Logger.debug("onPause")
        mainHandler.removeCallbacks(mediaButtonTaker)
        saveMapViewport()

        val manager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mediaButtonReceiver?.let { manager.unregisterMediaButtonEventReceiver(it) }

        super.onPause()
    }

    /**
     * Without a configured home the screen opens in the welcome wizard. Otherwise it opens in
     * RADAR and re-centers on the stored location. Calling mediaButtonTaker.run() directly
     * registers the receiver at once and starts its 1-second loop.
     */
    override fun onResume() {
        super.onResume()
        Logger.debug("onResume")

        if (!hasCompletedWelcome()) {
            setActivityMode(Mode.WELCOME_WIZARD)
        } else {
            setActivityMode(Mode.RADAR)

            updateHome()
        }
        mediaButtonTaker.run()

        blurArea = FWCropArea()
    }

    /**
     * The map view's resume and pause follow onStart and onStop rather than onResume and onPause.
     */
    override fun onStart() {
        super.onStart()

        Logger.debug("onStart")
        mapView.onResume()
    }

    override fun onStop() {
        Logger.debug("onStop")
        super.onStop()
        mapView.onPause()
    }

    /**
     * Both observers are bound to this activity's lifecycle. Any write to the stored latitude or
     * longitude re-centers the map through updateHome, including writes from saveMapViewport and
     * setHomeLocPref. Each batch of fetched streams replaces the list contents.
     */
    fun startObservingData() {
        Logger.debug("startObservingData")

        prefViewModel.observeKeys(listOf(PrefKeys.locationLatitude, PrefKeys.locationLongitude))
            .observe(this) { updateHome() }

        liveStreamsViewModel.fetchLiveStreamsPeriodically(false).observe(this) { streams: Map<String, LiveStreamInfo> ->
            liveStreamList.setLiveStreams(streams)
        }
    }

    /**
     * Called after a zip code is entered, so the screen returns to the radar while the lookup
     * runs.
     */
    fun startRadarMode() {
        Logger.debug("startRadarMode")
        setActivityMode(Mode.RADAR)
    }

    /**
     * Runs five ValueAnimators together for 500 ms with an accelerate-decelerate curve. They
     * animate the frame padding (0 when enlarged, 12 dp otherwise), the video height (the map
     * height, or video_thumb_height), the frame's bottom and right margins, and the frame width.
     * Each update writes the layout params and calls requestLayout. Every animator starts from the
     * current value, so a call made mid-animation continues from where the previous one left off.
     */
    fun animateVideoFrame(embiggen: Boolean, videoThumbPosition: VideoThumbPosition?) {
        Logger.debug("embiggenEmsmallenVideo")

        val paddingAnimator = ValueAnimator.ofInt(
            videoFrame.paddingTop,
            if (embiggen) 0 else UnitConversions.dpToPx(this, 12f).toInt()
        )
        paddingAnimator.addUpdateListener { animator ->
            val value = animator.animatedValue as Int
            videoFrame.setPadding(value, value, value, value)
        }

        (videoView.layoutParams as FrameLayout.LayoutParams).gravity = if (embiggen) Gravity.CENTER else 0

        val targetHeight = if (embiggen) mapView.height else resources.getDimensionPixelOffset(R.dimen.video_thumb_height)
        val videoHeightAnimator = ValueAnimator.ofInt(videoView.height, targetHeight)
        videoHeightAnimator.addUpdateListener {
            videoView.layoutParams.height = it.animatedValue as Int
            videoView.requestLayout()
        }

        // The thumbnail's bottom margin depends on its position. BOTTOM_RIGHT uses its own
        // dimension, and every other position, including null, uses video_thumb_margin_bottom.
        val targetBottomMargin = if (videoThumbPosition == VideoThumbPosition.BOTTOM_RIGHT)
            dimensionPixelSize(R.dimen.video_thumb_margin_bottom_right) else dimensionPixelSize(R.dimen.video_thumb_margin_bottom)

        val bottomMargin = if (embiggen) 0 else targetBottomMargin
        val animatorFrameBottom = ValueAnimator.ofInt((videoFrame.layoutParams as MarginLayoutParams).bottomMargin, bottomMargin)
        animatorFrameBottom.addUpdateListener {
            (videoFrame.layoutParams as MarginLayoutParams).bottomMargin = it.animatedValue as Int
            videoFrame.requestLayout()
        }

        val rightMargin = if (embiggen) 0 else resources.getDimensionPixelOffset(R.dimen.video_thumb_margin_right)
        val animatorFrameRight = ValueAnimator.ofInt((videoFrame.layoutParams as MarginLayoutParams).rightMargin, rightMargin)
        animatorFrameRight.addUpdateListener {
            (videoFrame.layoutParams as MarginLayoutParams).rightMargin = it.animatedValue as Int
            videoFrame.requestLayout()
        }

        // The thumbnail width keeps the video's current aspect ratio at a height of 180 dp when
        // that ratio is strictly between 1 and 2. Otherwise it is a flat 320 dp. For example, a
        // 1280×720 view has a ratio of 1.78, giving 180 dp × 1280 / 720 = 320 dp. A view 0 px high
        // yields Infinity or NaN, fails the range test and gets 320 dp.
        val vW = videoView.width
        val vH = videoView.height
        val vAspect = vW.toFloat() / vH

        val vBaseWidth = if (vAspect > 1f && vAspect < 2f) UnitConversions.dpToPx(this, 180f) / vH * vW else UnitConversions.dpToPx(this, 320f)

        val targetWidthVideo = if (embiggen) mapView.width else vBaseWidth.toInt()
        val widthAnimator = ValueAnimator.ofInt(videoFrame.width, targetWidthVideo)
        widthAnimator.addUpdateListener {
            videoFrame.layoutParams.width = it.animatedValue as Int
            videoFrame.requestLayout()
        }
        // uiState is read when the animation ends. By then setUiState has stored the new state. If
        // the frame is not enlarged, its width goes back to WRAP_CONTENT so it follows its content
        // instead of the animated pixel value.
        widthAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (!uiState.embiggenVideo) {
                    videoFrame.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    videoFrame.requestLayout()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        // The enlarged video sits on black. The thumbnail gets a framed dialog background.
        if (embiggen) {
            videoFrame.setBackgroundColor(Color.BLACK)
        } else {
            videoFrame.setBackgroundResource(android.R.drawable.dialog_holo_dark_frame)
        }

        val animSet = AnimatorSet()
        animSet.play(paddingAnimator).with(videoHeightAnimator).with(animatorFrameBottom)
            .with(animatorFrameRight).with(widthAnimator)
        animSet.duration = 500
        animSet.interpolator = AccelerateDecelerateInterpolator()
        animSet.start()
    }

    /**
     * setUiState calls this when streamPlaying flips. Starting only resumes an existing player,
     * while stopping releases it.
     */
    fun startStopStream(start: Boolean) {
        with(Logger) {
            debug("startStopStream $videoView $start")
        }
        if (start) {
            startVideo()
        } else {
            releasePlayer()
        }
    }

    /**
     * Falls back to lat 37.75, lon -97.0 and zoom 4.125 when nothing is stored yet.
     */
    private fun updateHome() {
        Logger.debug("updateHome")
        val lat = prefViewModel.getFloatOrDefault(PrefKeys.locationLatitude, 37.75f)
        val lon = prefViewModel.getFloatOrDefault(PrefKeys.locationLongitude, -97.0f)
        val zoom = prefViewModel.getFloatOrDefault(HomePrefs.mapZoomSetting, 4.125f)

        Logger.debug("updateHome $lat $lon $zoom")
        mapView.setMapCenterCoords(lat, lon)
        mapView.zoom = zoom
    }

    /**
     * Never creates a player. It only resumes one already built by preparePlayer, through
     * mediaPlayerControl.
     */
    fun startVideo() {
        Logger.debug("videoStart")
        if (exoPlayer != null) {
            mediaPlayerControl?.start()
        }
    }

    /**
     * An extension on the state so it can read requestFocus while returning the activity's views.
     * A null target focuses the map.
     */
    fun TvActivityUiState.getFocusView(): View {
        val rfvToFocus = requestFocus

        return when (rfvToFocus) {
            null -> mapView
            RequestFocusView.TOP_MENU -> topMenu
            RequestFocusView.SETTINGS_MENU -> settingsView
            RequestFocusView.LIVE_STREAM_LIST -> liveStreamList
            RequestFocusView.MEDIA_CONTROLLER -> mediaController
        }
    }

    fun dimensionPixelSize(resourceId: Int): Int {
        return resources.getDimensionPixelSize(resourceId)
    }

    /**
     * Becomes true only after setHomeLocPref has stored hasConfiguredHome.
     */
    fun hasCompletedWelcome(): Boolean {
        return prefViewModel.getBooleanOrDefault(HomePrefs.hasConfiguredHome, false)
    }

    /**
     * The global request delegate is set before the map gets its delegates. tectonicPrefs also
     * keeps a reference back to the same map view.
     */
    fun initMap() {
        Logger.debug("initMap")
        TectonicRequestDelegateHolder.delegate = myRadarTectonicDelegate
        tectonicMapInterface.setMapView(mapView)
        mapView.setPrefDelegate(tectonicPrefs)
        mapView.setMapDelegate(tectonicMapInterface)

        tectonicPrefs.tectonicMapView = mapView
    }

    /**
     * The video surface is raised and ordered above other surfaces so it draws over the map's
     * surface. It is made non-focusable so D-pad focus never lands on it.
     */
    fun initVideo() {
        Logger.debug("initVideo")

        videoView.bringToFront()
        videoView.isFocusable = false
        videoView.setZOrderMediaOverlay(true)
        videoView.setZOrderOnTop(true)
    }

    fun initViews() {
        Logger.debug("initViews")

        videoView = findViewById<SurfaceView>(R.id.video_view)
        videoFrame = findViewById<AspectRatioFrameLayout>(R.id.video_frame)

        topMenu = findViewById<LinearLayout>(R.id.top_menu)
        mapView = findViewById<TectonicMapSurfaceView>(R.id.map_view)
        dimmingView = findViewById<View>(R.id.dimming_view)
        settingsView = findViewById<LinearLayout>(R.id.settings_view)
        reticle = findViewById<ImageView>(R.id.reticle)
        liveStreamList = findViewById<LiveStreamList>(R.id.live_stream_list).apply {
            setDelegate(liveStreamListener)
        }
        zoomTip = findViewById<View>(R.id.zoom_tip)
        legendView = findViewById<ViewGroup>(R.id.legend_view)
        etZipcode = findViewById<EditText>(R.id.et_zipcode)

        findViewById<View>(R.id.radar_button).setOnClickListener { setActivityMode(Mode.RADAR) }
        findViewById<View>(R.id.live_streams_button).setOnClickListener { setActivityMode(Mode.BROWSE_STREAMS) }
        findViewById<View>(R.id.settings_button).setOnClickListener { setActivityMode(Mode.SETTINGS_MENU) }

        // The layout must contain loc_prefs_fragment as a BasePrefFragment, or this cast throws.
        // showZipCodeInput reads the zip preference row from its view.
        locPrefsFrag = supportFragmentManager.findFragmentById(R.id.loc_prefs_fragment) as BasePrefFragment
    }

    fun isFromRecLaunch(): Boolean {
        return intent.getBooleanExtra("from_rec", false)
    }

    /**
     * releasePlayer leaves exoPlayer null, so every call builds a new HLS player for url. The new
     * player is wired to the listener and the media controller, prepared, given the video surface
     * and told to play when ready.
     */
    private fun preparePlayer(url: String) {
        Logger.debug("preparePlayer for url: $url")

        releasePlayer()

        if (exoPlayer == null) {
            val rendererBuilder = ExoplayerUtil.createRendererBuilder(this, Video(url, Video.VideoType.HLS))
            val player = ExoplayerWrapper(rendererBuilder).apply {
                addListener(exoPlayerListener)
                prepare()
                mediaPlayerControl = playerControl
                seekTo(0)
            }

            exoPlayer = player
            playerNeedsReset = true

            mediaController.setMediaPlayer(mediaPlayerControl)
            mediaController.setEnabled(true)
        }

        if (playerNeedsReset) {
            exoPlayer?.prepare()
            playerNeedsReset = false
        }

        // The surface is attached after preparation, and playWhenReady starts playback as soon as
        // the player can.
        exoPlayer?.run {
            surface = videoView.holder.surface
            playWhenReady = true
        }
    }

    fun releasePlayer() {
        Logger.debug("releasePlayer")
        exoPlayer?.release()
        exoPlayer = null
    }

    /**
     * Re-selecting the current mode returns early and reapplies nothing. Entering RADAR_ZOOMING
     * arms the 5-second unzoomer. Entering BROWSE_STREAMS previews the list's selected item right
     * away, which moves on to BROWSE_STREAMS_WITH_PREVIEW_THUMB. With no selected LiveStreamInfo,
     * the ?: return ends the method.
     */
    private fun setActivityMode(mode: Mode) {
        if (activityMode == mode) {
            return
        }

        with(Logger) {
            debug("setActivityMode, mode: $mode")
        }
        activityMode = mode

        setUiState(MainStates.getState(mode))
        if (activityMode == Mode.RADAR_ZOOMING) {
            mainHandler.removeCallbacks(radarZoomingUnzoomer)
            mainHandler.postDelayed(radarZoomingUnzoomer, 5000L)
        }
        if (activityMode == Mode.BROWSE_STREAMS) {
            val selected = (liveStreamList.listView.selectedItem as? LiveStreamInfo) ?: return
            liveStreamListener.onLiveStreamSelected(selected)
        }
    }

    /**
     * Stores the current zoom and center. Writing latitude and longitude also triggers the
     * observer set in startObservingData.
     */
    fun saveMapViewport() {
        Logger.debug("saveMapViewPortState")
        val center = mapView.mapCenter
        val lat = center.latitude.toFloat()
        val lon = center.longitude.toFloat()
        prefViewModel.setFloat(HomePrefs.mapZoomSetting, mapView.zoom)
        prefViewModel.setFloat(PrefKeys.locationLatitude, lat)
        prefViewModel.setFloat(PrefKeys.locationLongitude, lon)
    }

    /**
     * Persists the new home and marks the welcome as done, so hasCompletedWelcome returns true
     * from then on. The map change is queued with mapView.post, so it runs on the UI thread after
     * the current message.
     */
    fun setHomeLocPref(lat: Float, lon: Float, zoomLevel: Float) {
        with(Logger) {
            debug("setHomeLocPref, lat: $lat, lon: $lon, zoom: $zoomLevel")
        }

        with(prefViewModel) {
            setFloat(HomePrefs.mapZoomSetting, zoomLevel)
            setFloat(PrefKeys.locationLatitude, lat)
            setFloat(PrefKeys.locationLongitude, lon)
            setBoolean(HomePrefs.hasConfiguredHome, true)
        }

        mapView.run {
            post {
                setMapCenterCoords(lat, lon)
                zoom = zoomLevel
            }
        }
    }

    /**
     * Each block runs only when its field differs from the current state, and the blocks run in
     * this order. uiState is replaced only at the end, so code run during the comparison still
     * sees the old state. The animateVideoFrame end listener fires later and sees the new one.
     */
    fun setUiState(uiState_new: TvActivityUiState) {
        val uiState_old = uiState
        Logger.debug("setUiState: old $uiState_old new $uiState_new")

        if (uiState_old.showHideSettings != uiState_new.showHideSettings) {
            showHideSettings(uiState_new.showHideSettings)
        }

        if (uiState_old.legendViewVisible != uiState_new.legendViewVisible) {
            showHideLegendView(uiState_new.legendViewVisible)
        }

        if (uiState_old.reticleVisible != uiState_new.reticleVisible) {
            showHideReticle(uiState_new.reticleVisible)
        }

        // Tips are compared by identity, so setting a new but equal TipMessage still re-shows it.
        if (uiState_old.visibleTip !== uiState_new.visibleTip) {
            val visibleTipNew = uiState_new.visibleTip
            if (visibleTipNew != null) {
                with(Logger) {
                    debug(visibleTipNew.toString())
                }

                tipDisplayController.showTip(this, visibleTipNew)
            } else {
                Logger.debug("clearing tips")
                tipDisplayController.hideTips()
            }
        }

        // A change in thumbnail position also goes through showHideVideo so the bottom margin
        // follows, even when visibility is unchanged.
        if (uiState_old.showVideo != uiState_new.showVideo || uiState_old.videoThumbPosition != uiState_new.videoThumbPosition) {
            showHideVideo(uiState_new.showVideo, uiState_new.videoThumbPosition)
        }

        if (uiState_old.streamPlaying != uiState_new.streamPlaying) {
            startStopStream(uiState_new.streamPlaying)
        }

        if (uiState_old.showTopMenu != uiState_new.showTopMenu) {
            showHideTopMenu(uiState_new.showTopMenu)
        }

        if (uiState_old.dimRadar != uiState_new.dimRadar) {
            showHideDimming(uiState_new.dimRadar)
        }

        if (uiState_old.embiggenVideo != uiState_new.embiggenVideo || uiState_old.videoThumbPosition != uiState_new.videoThumbPosition) {
            animateVideoFrame(uiState_new.embiggenVideo, uiState_new.videoThumbPosition)
        }

        if (uiState_old.showActiveStreamsList != uiState_new.showActiveStreamsList) {
            showHideActiveStreamList(uiState_new.showActiveStreamsList)
        }

        if (uiState_old.requestFocus != uiState_new.requestFocus) {
            val rfvNew = uiState_new.requestFocus

            // A MEDIA_CONTROLLER target makes no focus request here. The controller is shown
            // through mediaControllerShow instead.
            if (rfvNew !== RequestFocusView.MEDIA_CONTROLLER) {
                with(uiState_new.getFocusView()) {
                    if (isInTouchMode) requestFocusFromTouch()
                    else requestFocus()
                }
            }
        }

        // The wizard dialog opens only when the flag turns from false to true. Turning it off does
        // nothing here.
        if (uiState_old.showWelcomeWizard != uiState_new.showWelcomeWizard && uiState_new.showWelcomeWizard) {
            welcomeDialog.showWelcomeDialog()
        }

        if (uiState_old.showLiveStreamIcons != uiState_new.showLiveStreamIcons) {
            // Live-stream icon visibility is saved as the weather-layer preference rather than
            // applied to a view.
            prefViewModel.setBoolean(WeatherLayerPrefs.liveStreamsEnabledSetting, uiState_new.showLiveStreamIcons)
        }

        // A value of 0 means "do not show". Any other value is passed to show() as the timeout in
        // milliseconds.
        if (uiState_old.mediaControllerShow != uiState_new.mediaControllerShow && uiState_new.mediaControllerShow != 0) {
            mediaController.show(uiState_new.mediaControllerShow)
        }

        if (uiState_old.zoomTipVisible != uiState_new.zoomTipVisible) {
            showHideZoomTip(uiState_new.zoomTipVisible)
        }

        uiState = uiState_new
    }

    /**
     * A hidden list slides aside by side_panel_offset, fades out and blocks focus to its children,
     * so the D-pad cannot reach rows that are not visible.
     */
    fun showHideActiveStreamList(showHideActiveStreams: Boolean) {
        Logger.debug("showHideActiveStreamList")

        val deltaX = if (showHideActiveStreams) 0f else resources.getDimensionPixelOffset(R.dimen.side_panel_offset).toFloat()
        val targetAlpha = if (showHideActiveStreams) 1f else 0f

        with(liveStreamList) {
            descendantFocusability = if (showHideActiveStreams) ViewGroup.FOCUS_BEFORE_DESCENDANTS else ViewGroup.FOCUS_BLOCK_DESCENDANTS
            animate().alpha(targetAlpha).translationX(deltaX).start()
        }
    }

    fun showHideLegendView(shouldShowLegend: Boolean) {
        Logger.debug("showHideLegendView, shouldShow: $shouldShowLegend")

        val alpha = if (shouldShowLegend) 1f else 0f
        legendView.animate().alpha(alpha).start()
    }

    fun showHideReticle(shouldShowReticle: Boolean) {
        Logger.debug("showHideReticle, shouldShow: $shouldShowReticle")

        // Visibility switches immediately while the alpha animates, so hiding removes the reticle
        // at once.
        reticle.visibility = if (!shouldShowReticle) View.GONE else View.VISIBLE
        reticle.animate().alpha(if (shouldShowReticle) 1f else 0f)
    }

    /**
     * settingsView is raised above its siblings now, and again on the next main-loop pass. Hiding
     * slides it left by its own measured width while it fades.
     */
    fun showHideSettings(showSettings: Boolean) {
        Logger.debug("showHideSettings")

        settingsView.bringToFront()
        settingsView.animate().alpha(if (showSettings) 1f else 0f)
            .translationX(if (showSettings) 0f else -settingsView.measuredWidth.toFloat())
            .start()
        settingsView.visibility = showSettings.mapToVisibility()

        mainHandler.post { settingsView.bringToFront() }
    }

    fun showHideTopMenu(showHideTopMenu: Boolean) {
        Logger.debug("showHideTopMenu")

        // Same slide-and-fade pattern as the stream list, offset by side_panel_offset when hidden.
        val deltaX = if (showHideTopMenu) 0 else resources.getDimensionPixelOffset(R.dimen.side_panel_offset)
        topMenu.animate().alpha(if (showHideTopMenu) 1f else 0f).translationX(deltaX.toFloat()).start()
    }

    /**
     * The bottom margin animates to match the thumbnail position. Hiding pushes the frame 2048 dp
     * down while fading it, and showing brings it back to 0.
     */
    fun showHideVideo(showHideVideo: Boolean, videoThumbPosition: VideoThumbPosition?) {
        Logger.debug("showHideVideo, shouldShow: $showHideVideo")

        val bottomMargin = if (videoThumbPosition == VideoThumbPosition.BOTTOM_RIGHT)
            dimensionPixelSize(R.dimen.video_thumb_margin_bottom_right) else dimensionPixelSize(R.dimen.video_thumb_margin_bottom)
        ValueAnimator.ofInt((videoFrame.layoutParams as MarginLayoutParams).bottomMargin, bottomMargin).apply {
            addUpdateListener {
                (videoFrame.layoutParams as MarginLayoutParams).bottomMargin = it.animatedValue as Int
                videoFrame.requestLayout()
            }
        }.start()

        val deltaY = UnitConversions.dpToPx(this, if (showHideVideo) 0f else 2048f)
        videoFrame.animate().alpha(if (showHideVideo) 1f else 0f).translationY(deltaY).start()
    }

    private fun showHideZoomTip(showHideZoomTip: Boolean) {
        Logger.debug("showHideZoomTip")
        zoomTip.animate().alpha(if (showHideZoomTip) 1f else 0f).start()
    }

    fun showLocationMenu() {
        Logger.debug("showLocMenu")
        setActivityMode(Mode.WELCOME_WIZARD)
    }

    fun showQuitDialog() {
        Logger.debug("showQuitDialog")
        AlertDialog.Builder(this@MyRadarTvActivity)
            .setMessage(R.string.quit_confirmation)
            .setPositiveButton(R.string.exit) { _, _ -> finish() }
            .setCancelable(true)
            .setNeutralButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Shows the zip field over the settings screen and remembers which view had focus. The field
     * is prefilled from the preference summary only when the summary is not blank and the feature
     * flag is on, and is cleared otherwise. Nothing happens if the fragment has no view yet.
     */
    fun showZipCodeInput() {
        Logger.debug("showZipCodeInput")

        val fragView = locPrefsFrag.view ?: return

        val zipPref = fragView.findViewById<PreferenceView>(R.id.zip_code_pref)
        val curFocus = currentFocus

        if (!zipPref.summary.isBlank() && FeatureFlags.isZipCodePrefillEnabled()) {
            etZipcode.setText(zipPref.summary)
        } else {
            etZipcode.text.clear()
        }

        // Any editor action submits: the field hides, the zip is stored, focus and the summary are
        // restored, and the keyboard closes. The lookup is then posted and the screen switches to
        // radar. Returning true consumes the action.
        etZipcode.setOnEditorActionListener { _, _, _ ->
            etZipcode.visibility = View.GONE
            val zipCode = etZipcode.text.toString()
            prefViewModel.setString(HomePrefs.zipcodeForGeolocate, zipCode)
            curFocus?.requestFocus()
            zipPref.summary = zipCode
            with(getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
                hideSoftInputFromWindow(etZipcode.windowToken, 0)
            }
            mainHandler.post(reloadZipCodeTask)
            startRadarMode()
            true
        }

        etZipcode.visibility = View.VISIBLE
        etZipcode.requestFocus()
        with(getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
            showSoftInput(etZipcode, 0)
        }
    }

    /**
     * Dimming shows dimmingView, adds blurArea to the map, and animates the blur alpha from 0 to 1
     * over 500 ms. The map bounds are converted from points to pixels and used as both crop and
     * texture on every frame. Undimming removes the blur at once while dimmingView fades.
     */
    fun showHideDimming(shouldDim: Boolean) {
        if (shouldDim) {
            dimmingView.visibility = View.VISIBLE

            mapView.addBlurredArea(blurArea)
            val fwRect = mapView.bounds
            ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener { valueAnimator ->
                    val alpha = valueAnimator.animatedValue as Float

                    fun f(v: Float) = UnitConversions.pointsToPixels(this@MyRadarTvActivity, v)
                    val fwRect_inPixels = FWRect(
                        f(fwRect.origin.x), f(fwRect.origin.y),
                        f(fwRect.size.x), f(fwRect.size.y)
                    )
                    blurArea.setCrop_andTexture_andAlpha_update(fwRect_inPixels, fwRect_inPixels, alpha, true)
                }
                duration = 500
                start()
            }
        } else {
            mapView.removeBlurredArea(blurArea)
        }

        dimmingView.animate().alpha(if (shouldDim) 1f else 0f)
            .withEndAction { dimmingView.visibility = if (shouldDim) View.VISIBLE else View.GONE }
            .start()
    }

    /**
     * Entered from the welcome flow. In this mode play/pause makes the map center the home
     * location.
     */
    fun startManualLocationChoiceMode() {
        Logger.debug("startManualLocationChoiceMode")
        setActivityMode(Mode.PICKING_HOME_LOCATION)
    }

    // MediaController.MediaPlayerControl and UI -- START

    val mediaController: MediaController by lazy {
        // Created on first use and anchored to the map view. setUiState, onKeyDown and
        // preparePlayer all use this single instance.
        object : MediaController(this@MyRadarTvActivity) {
            // Lets the activity handle the back key while the controller is showing
            override fun dispatchKeyEvent(event: KeyEvent): Boolean {
                if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back is acted on only for ACTION_DOWN, but both the down and the up events
                    // are consumed here, so the controller's own Back handling never runs.
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        this@MyRadarTvActivity.onKeyDown(event.keyCode, event)
                    }
                    return true
                }
                return super.dispatchKeyEvent(event)
            }
        }.apply {
            setAnchorView(mapView)
        }
    }

    // MediaController.MediaPlayerControl and UI -- END

    private val exoPlayerListener = object : ExoplayerWrapper.PlaybackListener {
        // State changes and errors are only logged. No retry or mode change follows from them.
        override fun onStateChanged(playWhenReady: Boolean, playbackState: Int) {
            Logger.debug("exoPlayerListener.onStateChanged, playbackState = $playbackState")
        }

        override fun onError(e: Exception) {
            Logger.error(e.toString())
        }

        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            // A height of 0 falls back to an aspect ratio of 1 to avoid dividing by zero. For
            // example, 1280×720 with a pixel ratio of 1 gives 1280 / 720 ≈ 1.78 for the frame.
            val aspectRatio = if (height == 0)
                1f
            else
                width * pixelWidthHeightRatio / height

            Logger.debug("onVideoSizeChanged, aspectRatio: $aspectRatio")
            videoFrame.setAspectRatio(aspectRatio)
        }
    }

    /**
     * Interpolates latitude and longitude linearly. For example, fraction 0.5 between longitude
     * -97 and -80 gives -88.5.
     */
    private val locationEvaluator = TypeEvaluator<Location> { fraction, startValue, endValue ->
        Location("TypeEvaluator").apply {
            latitude = startValue.latitude * (1 - fraction) + endValue.latitude * fraction
            longitude = startValue.longitude * (1 - fraction) + endValue.longitude * fraction
        }
    }

    /**
     * Holds the one pan animator shared across selections.
     */
    private val liveStreamListener = object : LiveStreamList.LiveStreamListener {
        private var animator: ObjectAnimator? = null

        override fun onLiveStreamSelected(liveStreamInfo: LiveStreamInfo) {
            Logger.debug("onLiveStreamSelected liveStreamInfo: $liveStreamInfo")

            // Selections are ignored outside the two browsing modes.
            if (activityMode != Mode.BROWSE_STREAMS && activityMode != Mode.BROWSE_STREAMS_WITH_PREVIEW_THUMB) {
                return
            }

            // Cancelling the previous pan stops two animators from writing mapCenter at the same
            // time when the selection moves quickly.
            animator?.cancel()

            // ObjectAnimator sets the "mapCenter" property through mapView's setter, with each
            // intermediate Location produced by locationEvaluator.
            animator = ObjectAnimator.ofObject(
                mapView, "mapCenter", locationEvaluator,
                mapView.mapCenter, liveStreamInfo.location
            ).apply {
                duration = 500
                interpolator = AccelerateDecelerateInterpolator()
                start()
            }

            // Every selection swaps the preview player to the newly selected stream's URL.
            preparePlayer(liveStreamInfo.videoUrl)

            if (activityMode == Mode.BROWSE_STREAMS) {
                setActivityMode(Mode.BROWSE_STREAMS_WITH_PREVIEW_THUMB)
            }
        }

        // A click switches to full playback. The player is already prepared from the selection.
        override fun onLiveStreamClicked(liveStreamInfo: LiveStreamInfo) {
            Logger.debug("onLiveStreamClicked liveStreamInfo: $liveStreamInfo")
            setActivityMode(Mode.PLAYING_LIVE_STREAM)
        }
    }

    companion object
}
