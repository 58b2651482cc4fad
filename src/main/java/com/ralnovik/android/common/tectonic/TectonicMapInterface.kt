/*
 * Adapts callbacks from the Tectonic renderer into Kotlin flows for UI code to collect, and
 * forwards a few commands back to an attached TectonicMapView. Most callbacks decode their
 * payload, JSON going through a Json copy that falls back to UnknownStateReport for unknown report
 * types, and push the result with tryEmit into a private MutableSharedFlow that is exposed
 * read-only. Until setMapView is called, the commands, zoom, location and snapshot calls do
 * nothing or return null. lastFrameTime is shared state: onAnimationFrameReady updates it and
 * requestSnapshot stamps captured frames with it.
 */
package com.ralnovik.android.common.tectonic

import android.graphics.PointF
import android.location.Location

import androidx.core.math.MathUtils

import com.ralnovik.android.common.tectonic.model.BlueDotState
import com.ralnovik.android.common.tectonic.model.StateReport
import com.ralnovik.android.common.tectonic.model.TectonicAnimationPalette
import com.ralnovik.android.common.tectonic.model.mapitems.TectonicMapItem
import com.ralnovik.android.tectonic.FWMapView
import com.ralnovik.android.tectonic.TectonicDelegate
import com.ralnovik.android.tectonic.android.TectonicMapView

import app.tectonic.MapCoordinate
import app.tectonic.MapItemSelection
import app.tectonic.MapMovedEvent
import app.tectonic.RadarAnimationEvent
import app.tectonic.RadarLoadState
import app.tectonic.TectonicScrubberEvent

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

import logging.Logger

public class TectonicMapInterface(commonJson: Json) : TectonicDelegate {
    /**
     * Keeps commonJson's settings but adds a default polymorphic deserializer, so a state report
     * whose type discriminator matches no registered subclass decodes as UnknownStateReport
     * instead of failing the whole list.
     */
    private val json = Json(from = commonJson) {
        serializersModule = SerializersModule {
            polymorphicDefaultDeserializer(StateReport::class) { StateReport.UnknownStateReport.serializer() }
        }
    }

    /**
     * Taps and long presses share this flow, so a second selection made before the first is
     * collected replaces it.
     */
    private val selectionEvents =
        MutableSharedFlow<MapItemSelection>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Like the other flows this drops the oldest buffered list, so tryEmit never fails and a slow
     * collector sees the newest list.
     */
    private val mapItems =
        MutableSharedFlow<List<TectonicMapItem>>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val locationEvents =
        MutableSharedFlow<MapMovedEvent>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val timeRangeEvents =
        MutableSharedFlow<MapCoordinate>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val animationFrames =
        MutableSharedFlow<RadarLoadState>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    // Timestamp of the most recently reported animation frame, attached to snapshots
    private var lastFrameTime = Instant.now()

    /**
     * Has no replay, so a new collector of scrubberUpdates waits for the next onScaleChanged.
     */
    private val scrubberPosition =
        MutableSharedFlow<Float>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Starts at 1.0 so the combined scrubber flow can emit as soon as the first position arrives;
     * setting an equal value emits nothing new.
     */
    private val playbackSpeed = MutableStateFlow(1.0f)

    /**
     * Each read builds a new combined flow that emits only once a position exists, then on every
     * change of either side with the latest of each; e.g. position 0.4 then speed 2.0 yields (0.4,
     * 1.0) then (0.4, 2.0).
     */
    val scrubberUpdates: Flow<TectonicScrubberEvent>
        get() = scrubberPosition.combine(playbackSpeed) { position, speed ->
            TectonicScrubberEvent(position, speed)
        }

    private val paletteEvents =
        MutableSharedFlow<TectonicAnimationPalette?>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val mapEvents =
        MutableSharedFlow<RadarAnimationEvent>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Unlike the other flows this replays one value plus one extra slot, so a new collector at
     * once gets the last state report; it is typed Any because it carries decoded StateReport
     * items.
     */
    private val zoomEvents = MutableSharedFlow<Any>(1, 1, BufferOverflow.DROP_OLDEST)

    private val routeForecastJson =
        MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val mapEventsFlow: Flow<RadarAnimationEvent>
        get() = mapEvents.asSharedFlow()

    val routeForecastFlow: Flow<String>
        get() = routeForecastJson.asSharedFlow()
    val paletteFlow: SharedFlow<TectonicAnimationPalette?>
        get() = paletteEvents.asSharedFlow()

    val selectionFlow: Flow<MapItemSelection>
        get() = selectionEvents.asSharedFlow()


    /**
     * The completion event is emitted from recordMovie's callback, not when the request is made.
     */
    fun requestRedraw() {
        mapView?.recordMovie {
            mapEvents.tryEmit(RadarAnimationEvent.AnimationRenderComplete)
        }
    }

    /**
     * lastFrameTime is read when the screenshot callback runs, so a frame reported in between
     * changes the stamp.
     */
    fun requestSnapshot() {
        mapView?.takeScreenShot {
            mapEvents.tryEmit(RadarAnimationEvent.FrameRendered(it, lastFrameTime))
        }
    }

    /**
     * Fits the polyline's bounding region, then zooms out a further 0.5 level and centers on the
     * region's middle.
     */
    fun fitRegionToPolyline(points: String) {
        val region = FWMapView.regionForEncodedPolyline(points)

        mapView?.run {
            zoomLevel = (zoomForRegion(region.top, region.right, region.bottom, region.left) - 0.5)
            mapView?.setMapCenterCoords(region.centerY(), region.centerX())
        }
    }

    /**
     * A null location leaves the map where it is.
     */
    fun centerOnLocation(location: Location?) {
        location?.run {
            mapView?.mapCenter = location
        }
    }

    private var mapView: TectonicMapView? = null

    /**
     * Null when no map view is attached; assigning null is ignored, and values convert between
     * Double here and the view's Float zoom.
     */
    var zoomLevel: Double?
        get() = mapView?.zoom?.toDouble()
        set(value) {
            value?.run {
                mapView?.zoom = value.toFloat()
            }
        }

    fun setMapView(map: TectonicMapView) {
        mapView = map
    }

    /**
     * A frame time of 0 means loading; any other time is converted to the system zone and reported
     * as Updated for Ok or Loaded for Unavailable, and only those frames move lastFrameTime.
     */
    override fun onAnimationFrameReady(
        frameTimeMillis: Long,
        frameStatus: TectonicDelegate.TectonicWeatherAnimationFrameStatus,
        metaData: String
    ) {
        when {
            frameTimeMillis == 0L -> animationFrames.tryEmit(RadarLoadState.Loading)
            else -> {
                val instant = Instant.ofEpochMilli(frameTimeMillis)
                val time = ZonedDateTime.ofInstant(instant, ZoneId.systemDefault())
                animationFrames.tryEmit(
                    when (frameStatus) {
                        TectonicDelegate.TectonicWeatherAnimationFrameStatus.TectonicWeatherAnimationFrameStatusOk -> RadarLoadState.Updated(time)
                        TectonicDelegate.TectonicWeatherAnimationFrameStatus.TectonicWeatherAnimationFrameStatusUnavailable -> RadarLoadState.Loaded(
                            time
                        )
                    }
                )

                lastFrameTime = instant
            }
        }
    }

    /**
     * Flow of the current TectonicMap Environment state
     */
    val mapItemsFlow: Flow<List<TectonicMapItem>>
        get() = mapItems.asSharedFlow()

    /**
     * The whole array is decoded before anything is emitted, so malformed JSON
     * (SerializationException is an IllegalArgumentException) is logged and emits none of the
     * reports. Reports are emitted one by one, so with two buffer slots a slow collector may miss
     * earlier reports from the same list.
     */
    override fun onSubtitleChanged(stateReportJson: String) {
        Logger.debug("stateReport, stateReportJson: $stateReportJson")
        try {
            val stateReport = json.decodeFromString(
                ListSerializer(StateReport.serializer()),
                stateReportJson
            )

            stateReport.forEach { report ->
                Logger.debug("stateReport: $report")
                Logger.debug("stateReport, emitted: ${zoomEvents.tryEmit(report)}")
            }
        } catch (ex: IllegalArgumentException) {
            Logger.error("Unable to deserialize state report: ${ex.message}")
        }
    }

    /**
     * Flow of the current map location
     */
    fun getLocationFlow(): Flow<MapMovedEvent> = locationEvents.asSharedFlow()

    /**
     * Flow of the reported map states
     */
    fun getZoomEvents(): Flow<Any> = zoomEvents.asSharedFlow()

    /**
     * A late collector gets a value at once only if the replayed last report was a BlueDotState.
     */
    fun getBlueDotEnabledFlow(): Flow<Boolean> = getZoomEvents().filterIsInstance<BlueDotState>().map { it.following }

    fun getAnimationFrameFlow(): Flow<RadarLoadState> = animationFrames.asSharedFlow()

    val timeRange: Flow<MapCoordinate>
        get() = timeRangeEvents.asSharedFlow()

    /**
     * Long presses carry the decoded items plus the screen point of the press.
     */
    override fun onLabelTapped(rawJson: String, point: PointF) {
        val list = TectonicMapItem.decodeItems(json, rawJson)
        val event = MapItemSelection.MapItemLongPress(list, point)
        selectionEvents.tryEmit(event)
    }

    /**
     * The progress value feeds the speed half of scrubberUpdates.
     */
    override fun onProgressChanged(progress: Float) {
        playbackSpeed.value = progress
    }

    /**
     * E.g. 1.3 becomes 1.0 and -0.2 becomes 0.0 before being used as the scrubber position.
     */
    override fun onScaleChanged(scale: Float) {
        val clamped = MathUtils.clamp(scale, 0.0f, 1.0f)
        scrubberPosition.tryEmit(clamped)
    }

    /**
     * Width and height are forwarded as a FrameRange event.
     */
    override fun onSizeChanged(width: Int, height: Int) {
        mapEvents.tryEmit(RadarAnimationEvent.FrameRange(width, height))
    }

    /**
     * Start and end are passed through unchanged as a MapCoordinate.
     */
    override fun onTimeRangeChanged(start: Long, end: Long) {
        timeRangeEvents.tryEmit(MapCoordinate(start, end))
    }

    /**
     * The decoded list replaces the previous map items for collectors.
     */
    override fun onTitleChanged(rawJson: String) {
        val list = TectonicMapItem.decodeItems(json, rawJson)
        mapItems.tryEmit(list)
    }

    /**
     * Reads the map center at callback time; nothing is emitted without a view or center.
     */
    override fun onStatusChanged(eventSource: Int) {
        getMapLocation()?.run {
            locationEvents.tryEmit(MapMovedEvent(this, eventSource))
        }
    }

    fun getMapLocation() = mapView?.mapCenter

    /**
     * Absent text and undecodable text both emit null, so collectors receive null in either case
     * rather than nothing.
     */
    override fun onTextReceived(text: String?) {
        val palette = try {
            text?.run {
                json.decodeFromString(TectonicAnimationPalette.serializer(), text)
            }
        } catch (ex: IllegalArgumentException) {
            Logger.error("Unable to deserialize palette: ${ex.message}")
            null
        }

        paletteEvents.tryEmit(palette)
    }

    /**
     * The payload is logged and forwarded unchanged to routeForecastFlow.
     */
    override fun onError(json: String) {
        Logger.debug("onRouteForecastLoaded: $json")
        routeForecastJson.tryEmit(json)
    }

    /**
     * Same decoding as the long-press path, emitted as a tap.
     */
    override fun onTextTapped(rawJson: String, point: PointF) {
        val list = TectonicMapItem.decodeItems(json, rawJson)
        val event = MapItemSelection.MapItemTap(list, point)
        selectionEvents.tryEmit(event)
    }

    // The renderer's raw object lists are not used: items, taps and states arrive as JSON above.
    override fun onObjectsHovered(objects: List<*>?, point: PointF?) {}

    override fun onObjectsReceived(objects: List<*>?) {}

    override fun onObjectsTapped(objects: List<*>?, point: PointF?) {}

    override fun onWarningsReceived(warnings: List<*>?) {}

    /**
     * Null when no map view is attached.
     */
    fun getMapViewState(): String? {
        return mapView?.diagnosticString
    }
}
