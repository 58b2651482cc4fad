/*
 * Bridges the Tectonic map engine's delegate callbacks into coroutine flows and gives direct
 * control over the attached map view. Callbacks turn engine graphics into MapItem lists, tap and
 * long-press selections, frame statuses, scrubber, palette, bounds and screenshot events. They
 * push these with tryEmit into shared flows that keep one extra buffered value and drop the
 * oldest, so an emit from the engine never suspends or fails. Animation playing state and scrubber
 * speed are held as StateFlows, and the last weather frame time is kept in a plain field.
 * setMapView must be called before the zoom, center, screenshot and diagnostic members take
 * effect; until then they do nothing or return null.
 */
package com.ralnovik.android.myradar.tectonic

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.location.Location
import com.ralnovik.android.myradar.app.MyRadarTectonicPrefs
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.tectonic.model.TectonicAnimationPalette
import com.ralnovik.android.myradar.tectonic.model.mapitems.HurricaneMapItem
import com.ralnovik.android.myradar.tectonic.model.mapitems.MapItem
import com.ralnovik.android.myradar.tectonic.model.mapitems.QuakeMapItem
import com.ralnovik.android.myradar.tectonic.model.mapitems.WildfireMapItem
import com.ralnovik.android.tectonic.FwJsonGraphic
import com.ralnovik.android.tectonic.TectonicDelegate
import com.ralnovik.android.tectonic.android.TectonicMapView
import logging.Logger
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.serialization.json.Json
import y5.AnimationFrameStatus
import y5.LocationFrame
import y5.MapBounds
import y5.PointSelection
import y5.ScreenshotEvent
import y5.ScrubberState
import java.time.Instant
import java.util.Date

class TectonicMapInterface constructor(
    private val context: Context,
    private val prefRepository: PrefRepository,
    private val myRadarTectonicPrefs: MyRadarTectonicPrefs,
    private val json: Json,
) : TectonicDelegate {
    /**
     * Held until setMapView is called; every map-facing member uses safe calls, so nothing happens
     * while it is null.
     */
    private var mapView: TectonicMapView? = null

    /**
     * Shared by tap and long-press. These flows have no replay, so events emitted while nothing is
     * collecting are lost.
     */
    private val mapTapEvents = MutableSharedFlow<PointSelection>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Like the other flows this drops the oldest buffered list, so tryEmit never fails and a slow
     * collector sees the newest list.
     */
    private val mapItems = MutableSharedFlow<List<MapItem>>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val mapReady = MutableStateFlow(false)

    private val animationPlaying = MutableStateFlow(false)

    private val locationEvents = MutableSharedFlow<LocationFrame>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val boundsEvents = MutableSharedFlow<MapBounds>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val animationFrames = MutableSharedFlow<AnimationFrameStatus>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Starts at construction time and is replaced only when a frame with a non-null date arrives.
     */
    private var frameTime = Instant.now()
    private val scrubberPosition = MutableSharedFlow<Float>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Starts at 1f so that scrubberUpdateFlow can produce a value as soon as the first position
     * arrives, since combine waits for a value from both sources.
     */
    private val scrubberSpeed = MutableStateFlow(1f)

    private val palette = MutableSharedFlow<TectonicAnimationPalette?>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val screenshotEvents = MutableSharedFlow<ScreenshotEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    fun setMapView(map: TectonicMapView) {
        mapView = map
    }

    /**
     * A null zoom is ignored; otherwise the value is narrowed to Float for the view.
     */
    fun applyZoom(value: Double?) {
        value?.let {
            mapView?.zoom = it.toFloat()
        }
    }

    fun updateMapCenter(value: Location?) {
        value?.let {
            mapView?.mapCenter = it
        }
    }

    /**
     * Each item type has its own preference key, and other types do nothing. If the stored id
     * already equals tectonicId, the stored value is left as it is and the change is signalled
     * explicitly to the Tectonic prefs with the underlying map view. Otherwise the new id is
     * written.
     */
    fun setPulsingId(mapItem: MapItem, tectonicId: String) {
        when (mapItem) {
            is QuakeMapItem -> {
                "kPulsingQuakeIdKey"
            }
            is WildfireMapItem -> {
                "kPulsingWildfireIdKey"
            }
            is HurricaneMapItem -> {
                "kPulsingHurricanesLiteIdKey"
            }
            else -> null // No-op.
        }?.let { pulsingIdKey ->
            if (prefRepository.getString(pulsingIdKey, "") == tectonicId) {
                myRadarTectonicPrefs.notifyPrefChanged(pulsingIdKey, mapView?.fwMapView)
            } else {
                prefRepository.putString(pulsingIdKey, tectonicId)
            }
        }
    }

    /**
     * A null list becomes an empty list, so collectors always receive a list.
     */
    override fun onMapItemsLoaded(list: List<FwJsonGraphic>?) {
        mapItems.tryEmit(list?.map { MapItem.fromGraphic(context = context, item = it) }.orEmpty())
    }

    override fun onFrameIndexChanged(frameIndex: Int) {
        // If no map view is attached or it reports no center, the callback returns without
        // emitting and this frame index is dropped.
        locationEvents.tryEmit(LocationFrame(mapView?.centerLocation() ?: return, frameIndex))
    }

    override fun onPointLongPress(list: List<FwJsonGraphic>?, point: PointF) {
        mapTapEvents.tryEmit(
            PointSelection.LongPress(
                list?.map { MapItem.fromGraphic(context = context, item = it) }.orEmpty(), point
            )
        )
    }

    override fun onPointTap(list: List<FwJsonGraphic>?, point: PointF) {
        mapTapEvents.tryEmit(
            PointSelection.Tap(
                list?.map { MapItem.fromGraphic(context = context, item = it) }.orEmpty(), point
            )
        )
    }

    override fun onWeatherFrameChanged(
        date: Date?,
        frameStatus: TectonicDelegate.TectonicWeatherAnimationFrameStatus
    ) {
        // A null date means there is no frame; it is reported as Empty and frameTime is left
        // unchanged. Otherwise the Date becomes an Instant, is tagged Ok or Unavailable by the
        // engine status, is emitted, and is then stored for lastFrameTime.
        if (date == null) {
            animationFrames.tryEmit(AnimationFrameStatus.Empty)
        } else {
            val instant = Instant.ofEpochMilli(date.time)
            animationFrames.tryEmit(
                when (frameStatus) {
                    TectonicDelegate.TectonicWeatherAnimationFrameStatus.TectonicWeatherAnimationFrameStatusOk -> AnimationFrameStatus.Ok(
                        instant
                    )
                    TectonicDelegate.TectonicWeatherAnimationFrameStatus.TectonicWeatherAnimationFrameStatusUnavailable ->
                        AnimationFrameStatus.Unavailable(instant)
                }
            )
            frameTime = instant
        }
    }

    override fun setAnimationPlaying(value: Boolean) {
        animationPlaying.value = value
    }

    override fun onScrubberPosition(position: Float) {
        // Positions outside the unit range are clamped, for example 1.2 becomes 1.0 and -0.1
        // becomes 0.0.
        val clampedPosition = position.coerceIn(0f, 1f)
        scrubberPosition.tryEmit(clampedPosition)
    }

    override fun onScrubberSpeed(speed: Float) {
        scrubberSpeed.value = speed
    }

    /**
     * A null string and one that fails to decode both emit null, so collectors cannot tell a
     * missing palette from a malformed one; the failure is only logged.
     */
    override fun onPaletteReceived(s: String?) {
        palette.tryEmit(
            s?.let {
                try {
                    json.decodeFromString(TectonicAnimationPalette.serializer(), it)
                } catch (e: Exception) {
                    Logger.error("Unable to deserialize palette: ${e.message}")
                    null
                }
            }
        )
    }

    override fun onScreenSize(width: Int, height: Int) {
        screenshotEvents.tryEmit(
            ScreenshotEvent.Size(width, height)
        )
    }

    override fun onBoundsChanged(value1: Long, value2: Long) {
        boundsEvents.tryEmit(MapBounds(value1, value2))
    }

    /**
     * Removes all three keys that setPulsingId may write.
     */
    fun clearPulsingIds() {
        listOf(
            "kPulsingQuakeIdKey",
            "kPulsingWildfireIdKey",
            "kPulsingHurricanesLiteIdKey",
        ).forEach { key ->
            prefRepository.remove(key)
        }
    }

    /**
     * Both screenshot requests reply asynchronously through screenshotFlow; without a map view
     * nothing is emitted.
     */
    fun requestBlankScreenshot() {
        mapView?.takeBlankScreenshot { emitEmptyScreenshot() }
    }

    fun requestScreenshot() {
        mapView?.takeScreenshot { emitScreenshot(it) }
    }

    private fun emitEmptyScreenshot() = screenshotEvents.tryEmit(ScreenshotEvent.Blank)

    private fun emitScreenshot(bitmap: Bitmap) = screenshotEvents.tryEmit(ScreenshotEvent.Image(bitmap))

    val mapCenter: Location?
        get() = mapView?.centerLocation()

    val boundsFlow: Flow<MapBounds>
        get() = boundsEvents.asSharedFlow()

    val zoomLevel: Double?
        get() = mapView?.zoom?.toDouble()

    val mapItemsFlow: Flow<List<MapItem>>
        get() = mapItems.asSharedFlow()

    val pointFlow: Flow<PointSelection>
        get() = mapTapEvents.asSharedFlow()

    val locationFlow: Flow<LocationFrame>
        get() = locationEvents.asSharedFlow()

    val animationFrameFlow: Flow<AnimationFrameStatus>
        get() = animationFrames.asSharedFlow()

    val screenshotFlow: Flow<ScreenshotEvent>
        get() = screenshotEvents.asSharedFlow()

    /**
     * Built fresh on each access. It emits only after at least one position has been sent, and
     * then again whenever either the position or the speed changes.
     */
    val scrubberUpdateFlow: Flow<ScrubberState>
        get() = combine(
            scrubberPosition,
            scrubberSpeed,
            ::ScrubberState
        )

    val paletteFlow: SharedFlow<TectonicAnimationPalette?>
        get() = palette.asSharedFlow()

    /**
     * Reads the field directly, so it reflects the last non-null frame date, or construction time
     * if no such frame has come yet.
     */
    val lastFrameTime: Instant
        get() = frameTime

    /**
     * Null when no map view is attached or it has no underlying fw view.
     */
    val diagnosticString: String?
        get() = mapView?.fwMapView?.diagnosticString()
}
