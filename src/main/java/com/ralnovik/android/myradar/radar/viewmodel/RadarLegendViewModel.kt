/*
 * Feeds the radar legend UI with the palette rows, the legend's play and visibility state, each
 * animation frame's formatted timestamp with its colors, and the scrubber position, all as
 * LiveData built from the map's flows and from preferences. The playing and showing flags are each
 * held twice: a plain field that computeLegendState reads and a StateFlow that triggers it, so the
 * setters update both. The cached scrubber position changes only while scrubberPositionLiveData is
 * observed or when updateScrubberPosition runs. Scrubber moves and play/pause are saved to
 * preferences.
 */
package com.ralnovik.android.myradar.radar.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.myradar.preferences.ui.fragment.RadarPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.WeatherLayersPreferencesFragment
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.radar.model.DefaultLegendPalette
import com.ralnovik.android.myradar.radar.model.RadarLegendState
import com.ralnovik.android.myradar.radar.model.RadarTimestampEvent
import com.ralnovik.android.myradar.radar.model.RadarViewMode
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.util.formatTimeByLocale
import androidx.core.content.ContextCompat
import com.ralnovik.android.common.tectonic.model.PaletteRow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import logging.Logger
import app.tectonic.RadarLoadState
import app.tectonic.RadarType
import app.tectonic.TectonicScrubberEvent
import app.prefs2.BaseLayerPrefs
import app.prefs2.RadarPrefs
import app.prefs2.WeatherLayerPrefs
import com.ralnovik.android.myradarpro.R.color as ColorRes
import com.ralnovik.android.myradarpro.R.string as StringResources

class RadarLegendViewModel(
    private val context: Context,
    private val tectonicMap: TectonicMapInterface,
    private val prefRepository: PrefRepository,
    private val defaultPalette: DefaultLegendPalette
) : ViewModel() {

    private val radarLoadingString: String by lazy { context.getString(StringResources.radarLoading) }

    private val radarMissingColor: Int by lazy {
        ContextCompat.getColor(context, ColorRes.radarMissing)
    }

    private val playingFlow = MutableStateFlow(true)

    private var playing = true

    fun setPlaying(isPlaying: Boolean) {
        playingFlow.value = isPlaying
        playing = isPlaying
    }

    fun postDefaultEvent() {
        events.postValue(RadarViewMode.CompositeMode)
    }

    fun postAltEvent() {
        events.postValue(RadarViewMode.SingleMode)
    }

    /**
     * Emits the default radar palette first so the legend has colors before the map's palette flow
     * produces anything. A null palette from the map falls back to the palette chosen by the
     * animation-type preference.
     */
    fun getRadarColorsState() = liveData<List<PaletteRow>> {
        emit(defaultPalette.defaultRadarPalette)
        tectonicMap.paletteFlow
            .map { it?.rows ?: getPaletteColors() }
            .collect { emit(it) }
    }

    /**
     * Reads the animation type on every call with 0 as its default. HeatMap gives the heatmap
     * palette, and any other code gives the radar palette.
     */
    private fun getPaletteColors() =
        when (
            RadarType.fromCode(
                prefRepository.get(
                    WeatherLayerPrefs.weatherAnimType, 0
                )
            )
        ) {
            RadarType.HeatMap -> defaultPalette.defaultHeatmapPalette
            else -> defaultPalette.defaultRadarPalette
        }

    /**
     * The first flag needs radar enabled and playing, so radar enabled but paused gives false. The
     * second flag is true if the scrubber preference is on or the legend is showing.
     */
    fun computeLegendState(): RadarLegendState {
        return RadarLegendState(
            prefRepository.get(
                WeatherLayerPrefs.radarEnabled, WeatherLayersPreferencesFragment.defaultValues[WeatherLayerPrefs.radarEnabled] as Boolean
            ) && playing,
            prefRepository.get(
                RadarPrefs.radarScrubberEnabled, RadarPreferencesFragment.defaultValues[RadarPrefs.radarScrubberEnabled] as Boolean
            ) || showing
        )
    }

    var scrubberPosition = TectonicScrubberEvent(0f, 0f)

    /**
     * onEach is lazy, so this only updates scrubberPosition while scrubberPositionLiveData has an
     * active observer.
     */
    private val scrubberPositionFlow = tectonicMap.scrubberUpdates.onEach {
        scrubberPosition = it
    }

    /**
     * Loading shows the loading string, and other states show the formatted time, with null
     * becoming empty. With the scrubber at 0.8 and the now marker at 0.6, the background shows and
     * the text is black. Loaded frames always use the missing color.
     */
    private val legendStateLiveData = tectonicMap.getAnimationFrameFlow()
        .map { animationFrameEvent ->
            RadarTimestampEvent(
                timestamp = when (animationFrameEvent) {
                    RadarLoadState.Loading -> radarLoadingString
                    is RadarLoadState.Updated -> animationFrameEvent.timestamp.formatTimeByLocale(context)
                    is RadarLoadState.Loaded -> animationFrameEvent.timestamp.formatTimeByLocale(context)
                } ?: "",
                showBackground = scrubberPosition.run { scrubberPosition > nowMarkerPosition },
                textColor = when (animationFrameEvent) {
                    is RadarLoadState.Loaded -> radarMissingColor
                    else -> {
                        if (scrubberPosition.run { scrubberPosition > nowMarkerPosition }) {
                            android.graphics.Color.BLACK
                        } else {
                            android.graphics.Color.WHITE
                        }
                    }
                }
            )
        }
        .asLiveData(context = viewModelScope.coroutineContext)

    fun getLegendState(): LiveData<RadarLegendState> {
        // Recompute the legend state whenever a relevant pref, the showing flag or the playing flag changes
        return listOf(
            WeatherLayerPrefs.weatherAnimType,
            WeatherLayerPrefs.radarEnabled,
            RadarPrefs.radarScrubberEnabled,
            BaseLayerPrefs.baseLayerName,
        ).run {
            // combine emits only after every source has emitted once; the two StateFlows emit at
            // once, so the first state arrives with the first preference emission. The lambdas
            // ignore their values and read the fields instead.
            prefRepository.getValueChangeFlowForPrefKeys(this)
                .combine(showingFlow){_,_->}
                .combine(playingFlow){_,_-> computeLegendState() }
                .asLiveData()
        }
    }

    fun getLegendTimestampState() = legendStateLiveData

    fun togglePlayPause(isPlaying: Boolean) {
        Logger.debug("playPause: $isPlaying")
        // The stored status is inverted, so true means paused. Pausing also saves the current
        // scrubber position.
        prefRepository.put(PrefKeys.weatherAnimationScrubberStatus, !isPlaying)
        if (!isPlaying) {
            prefRepository.put(PrefKeys.weatherAnimationScrubber, scrubberPosition.scrubberPosition)
        }
    }

    fun updateScrubberPosition(position: Float) {
        // Keeps the last now-marker position and marks the scrubber status as paused, as
        // togglePlayPause(false) would.
        scrubberPosition = TectonicScrubberEvent(position, scrubberPosition.nowMarkerPosition)
        prefRepository.put(PrefKeys.weatherAnimationScrubberStatus, true)
        prefRepository.put(PrefKeys.weatherAnimationScrubber, position)
    }

    private var showing = false

    private val showingFlow = MutableStateFlow(false)
    fun setShowing(showing: Boolean) {
        // The field is set before emitting so that computeLegendState, run by the emission, reads
        // the new value.
        this.showing = showing
        showingFlow.tryEmit(showing)
    }

    val scrubberPositionLiveData = scrubberPositionFlow.asLiveData(viewModelScope.coroutineContext)

    /**
     * Set by postDefaultEvent and postAltEvent; postValue delivers on the main thread and keeps
     * only the latest value if several are posted before dispatch.
     */
    val events = MutableLiveData<RadarViewMode>()

    fun setLegendShowing(showing: Boolean) {
        // Both the preference write and setShowing can trigger a recompute in getLegendState.
        prefRepository.put(RadarPrefs.radarScrubberEnabled, showing)
        setShowing(showing)
    }
}
