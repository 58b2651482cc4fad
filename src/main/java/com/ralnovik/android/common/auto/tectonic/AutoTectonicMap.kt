/*
 * Drives a Tectonic map view drawn onto an Android Auto car surface, turning car surface and
 * gesture callbacks into map view calls and keeping zoom and map center in a preference
 * repository. start must run first: it forwards pref changes to the view, installs this object as
 * the AppManager surface callback and restores the saved zoom. Surface callbacks then create,
 * size, resume and pause the view's rendering. Navigation methods switch between a north-up view
 * at the saved zoom and a close, course-aligned, tilted camera, sharing navJob so a newer start or
 * an end cancels a pending camera change.
 */
package com.ralnovik.android.common.auto.tectonic

import android.graphics.PixelFormat
import android.graphics.Rect
import android.location.Location
import androidx.car.app.AppManager
import androidx.car.app.CarContext
import androidx.car.app.SurfaceCallback
import androidx.car.app.SurfaceContainer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.ralnovik.android.common.auto.repository.toLocation
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.common.tectonic.binding.TectonicBindingProvider
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.tectonic.FWMapView
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.tectonic.android.TectonicMapViewAdapter
import com.ralnovik.android.tectonic.model.FWPoint3D
import app.navigation.route.NavLocation
import app.navigation.state.TrackingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import prefs.AutoPrefKeys
import logging.Logger

class AutoTectonicMap internal constructor(
    private val carContext: CarContext,
    private val prefRepository: PrefRepository,
    private val tectonicBindings: TectonicBindingProvider,
    tectonicMapInterface: TectonicMapInterface,
    private val mainScope: CoroutineScope
) : SurfaceCallback {
    /**
     * Built from the application context; the adapter reads prefs through tectonicBindings and is
     * given to tectonicMapInterface both as its view and as its delegate, so that interface and
     * this class drive the same view.
     */
    private val mapView = TectonicMapViewAdapter(carContext.applicationContext).apply {
        // tell Tectonic where we get our prefs
        setPrefDelegate(tectonicBindings)

        tectonicMapInterface.setMapView(this)
        setMapDelegate(tectonicMapInterface)
    }

    val zoom: Float get() = mapView.zoom

    /**
     * Holds only the latest pending navigation camera job; each start or end cancels the one
     * before.
     */
    private var navJob: Job? = null

    //region nav
    fun endNavigation() {
        Logger.debug("onEndNavigation")
        // Cancelling first stops a still-pending start job from putting the nav camera back after
        // ending; heading 0 restores north-up, and zoom returns to the saved value, or 8 if none
        // was saved.
        navJob?.cancel()
        mapView.setHeading(0.0f)
        setZoom(
            prefRepository.get(AutoPrefKeys.mapZoom, 8.0f)
        )
        prefRepository.put(PrefKeys.routeWxNavigationLabelsEnabled, true)
    }

    fun startNavigation(
        navLocation: NavLocation,
        targetActionState: TrackingState
    ) {
        Logger.debug("onStartNavigation: $navLocation")
        navJob?.cancel()
        navJob = mainScope.launch {
            // The nav camera is applied 1.5 s later, so it overrides any zoom, center, tilt or
            // labels change made in that window, unless endNavigation cancels it first.
            delay(1500.milliseconds)
            setZoom(15.0f)
            updateWithNavLocation(navLocation, targetActionState)
            centerOnLocation(navLocation.toLocation())
            prefRepository.put(PrefKeys.routeWxNavigationLabelsEnabled, false)
        }
    }

    fun updateWithNavLocation(
        navLocation: NavLocation,
        targetActionState: TrackingState
    ) {
        Logger.debug("updateWithNavLocation: $navLocation")
        val location = navLocation.toLocation()
        val lat = location.latitude.toFloat()
        val lon = location.longitude.toFloat()
        // The center is stored as Float, so the saved coordinates lose the Double precision of the
        // location.
        prefRepository.put(AutoPrefKeys.mapCenterLatitude, lat)
        prefRepository.put(AutoPrefKeys.mapCenterLongitude, lon)
        // Heading and tilt follow the course only when the state is parameterized and not
        // north-up; a course of 90 gives heading -90 and tilt 60, any other state gives 0 and 0.
        mapView.setHeading(if (targetActionState.isParameterized && !targetActionState.isNorthUp) -navLocation.course.toFloat() else 0.0f)
        mapView.setTilt(if (targetActionState.isParameterized && !targetActionState.isNorthUp) 60.0f else 0.0f)
    }
    //endregion

    fun centerOnLocation(location: Location) {
        mapView.setMapCenter(location)
    }

    fun zoomToPolyline(points: String) {
        val boundingRect = FWMapView.regionForEncodedPolyline(points)

        val top = boundingRect.top
        val left = boundingRect.left
        val bottom = boundingRect.bottom
        val right = boundingRect.right

        // Moving the left edge out by one full width makes the zoom fit a region twice as wide as
        // the polyline bounds, and the result is then lowered by 0.5 for extra margin, while the
        // center stays on the original bounds.
        val newZoom = mapView.zoomForRegion(top, right, bottom, left - boundingRect.width())
        mapView.zoom = newZoom - 0.5f
        mapView.setMapCenterCoords(boundingRect.centerY(), boundingRect.centerX())
    }

    fun zoomIn(savePref: Boolean) {
        Logger.debug("zoom IN $zoom")
        // A unit step on the z axis zooms one level; zoom is read after the pan, so the saved
        // value is the new one, stored only when savePref is true.
        mapView.directionalPan(FWPoint3D(0f, 0f, 1f))
        if (savePref) prefRepository.put(AutoPrefKeys.mapZoom, zoom)
    }

    fun zoomOut(savePref: Boolean) {
        Logger.debug("zoom OUT $zoom")
        mapView.directionalPan(FWPoint3D(0f, 0f, -1f))
        if (savePref) prefRepository.put(AutoPrefKeys.mapZoom, zoom)
    }

    fun setZoom(zoom: Float) {
        mapView.zoom = zoom
    }

    fun start(lifecycle: Lifecycle) {
        // Pref changes reach mapView.onPrefChanged for as long as the given lifecycle's coroutine
        // scope lives.
        tectonicBindings.setTectonicKeyChangeCallback(lifecycle.coroutineScope, mapView::onPrefChanged)

        carContext.getCarService(AppManager::class.java).setSurfaceCallback(this)

        // apply the last saved zoom
        val lastZoom = prefRepository.get(AutoPrefKeys.mapZoom, 8.0f)

        Logger.debug("setting zoom on start: lastZoom: $lastZoom")
        setZoom(lastZoom)

        // Labels start enabled, as after endNavigation; only the delayed start job turns them off.
        prefRepository.put(PrefKeys.routeWxNavigationLabelsEnabled, true)
    }

    // SurfaceCallback
    override fun onScale(focusX: Float, focusY: Float, scaleFactor: Float) {
        // Pinch scale is only logged and never forwarded to the map view, so zoom changes come
        // from the zoom methods.
        super.onScale(focusX, focusY, scaleFactor)
        Logger.debug("onScale: $focusX, $focusY, $scaleFactor")
    }

    override fun onClick(x: Float, y: Float) = Logger.debug("onClick: $x, $y")
    /**
     * Flings and scrolls go straight to the view's touch handling, while clicks are only logged.
     */
    override fun onFling(velocityX: Float, velocityY: Float) = mapView.endTouch(velocityX, velocityY)
    override fun onScroll(distanceX: Float, distanceY: Float) = mapView.dragTouch(distanceX, distanceY)
    override fun onVisibleAreaChanged(visibleArea: Rect) = mapView.setVisibleRect(visibleArea)
    override fun onStableAreaChanged(stableArea: Rect) = mapView.logRect(stableArea)

    override fun onSurfaceAvailable(surfaceContainer: SurfaceContainer) {
        Logger.debug("onSurfaceAvailable: ${surfaceContainer.width} ${surfaceContainer.height} ${surfaceContainer.dpi}")

        // Without a surface the view is neither created nor resumed, so nothing renders until a
        // later callback supplies one.
        if (surfaceContainer.surface == null) {
            Logger.error("Surface is null!")
            return
        }

        // scale content by screen density
        val scaleFactor = surfaceContainer.dpi / 160.0f * 2f
        mapView.setContentScaleFactor(scaleFactor)

        // The surface is created, then sized, then resumed; onSurfaceDestroyed reverses this by
        // pausing before destroying.
        mapView.onSurfaceCreated(surfaceContainer.surface)
        mapView.onSurfaceChanged(PixelFormat.RGB_888, surfaceContainer.width, surfaceContainer.height)
        mapView.onResume()
    }

    override fun onSurfaceDestroyed(surfaceContainer: SurfaceContainer) {
        Logger.debug("onSurfaceDestroyed")
        mapView.onPause()
        mapView.onSurfaceDestroyed()
    }
}
