/*
 * Tracks the app's initialization state and the user's selected commute, and stores that selection
 * in preferences so it survives a restart. On construction it records whether the feature is
 * active. If the feature is available, it also forwards provider events into `state` and restores
 * a saved commute from JSON. Tapping a commute builds route GeoJSON and stores it with the commute
 * and display flags, and `clearSelection` removes those entries. The commute list is fetched on
 * demand and wrapped in a `Result`.
 */
package com.ralnovik.android.myradar.mydrives.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.ralnovik.android.geojson.GeoJsonObject
import com.ralnovik.android.myradar.mydrives.MyDrivesProvider
import com.ralnovik.android.myradar.mydrives.model.MyDrivesCommute
import com.ralnovik.android.myradar.mydrives.viewmodel.LocalRouteCommuteKeys.localRouteCommuteKey
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.tectonic.PrefKeys
import app.flow.AppInitState
import app.flow.CommuteState
import geojson.addPoint
import geojson.dsl.GeoJsonDsl.Companion.geoJson
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import app.prefs2.WeatherLayerPrefs
import timber.log.Timber

/**
 * [ViewModel] for MyDrives Arity integration.
 */
class ArityViewModel(
    private val myDrivesProvider: MyDrivesProvider,
    private val prefRepository: PrefRepository,
    private val json: Json,
) : ViewModel() {
    /**
     * Both backing fields are written only through `postValue`, and observers see only the
     * read-only `LiveData` views.
     */
    private val mutableState = MutableLiveData<AppInitState>()
    val state: LiveData<AppInitState> = mutableState

    private val mutableSelection = MutableLiveData<CommuteState>()
    val selection: LiveData<CommuteState> = mutableSelection

    private inner class StateCollector : FlowCollector<AppInitState> {
        override suspend fun emit(value: AppInitState) {
            publishState(value)
        }

        /**
         * Every branch posts the state unchanged, so observers receive each provider event as it
         * is.
         */
        private fun publishState(state: AppInitState) {
            when (state) {
                AppInitState.Uninitialized -> mutableState.postValue(state)
                is AppInitState.InitializationFailure -> mutableState.postValue(state)
                is AppInitState.InitializationSuccess -> mutableState.postValue(state)
                AppInitState.Ready -> mutableState.postValue(state)
                AppInitState.Initializing -> mutableState.postValue(state)
            }
        }
    }

    init {
        // This is rewritten on every construction, so the flag always reflects the current enabled
        // and opted-in status.
        prefRepository.put(
            MyDrivesProvider.activatedPrefKey,
            isEnabledAndOptedIn()
        )

        // When the feature is unavailable, no events are collected and nothing is restored, so
        // `state` and `selection` never get a value.
        if (isAvailable()) {
            viewModelScope.launch {
                myDrivesProvider.events.collect(StateCollector())
            }

            // Restore the previously selected commute, if one was stored.
            val preSelectedCommute = if (prefRepository.contains(localRouteCommuteKey)) {
                // An empty stored string counts as no selection. Malformed JSON is logged and
                // dropped, leaving the selection unset instead of failing construction.
                prefRepository.get(localRouteCommuteKey, "").takeIf {
                    it.isNotEmpty()
                }?.let {
                    try {
                        json.decodeFromString(MyDrivesCommute.serializer(), it)
                    } catch (ex: SerializationException) {
                        Timber.d(ex)
                        null
                    }
                }
            } else {
                null
            }
            preSelectedCommute?.let {
                mutableSelection.postValue(CommuteState.CommuteSelected(it))
            }
        }
    }

    fun isAvailable() = myDrivesProvider.isArityEnabled

    fun isEnabledAndOptedIn() = isAvailable() && myDrivesProvider.isOptedIn()

    /**
     * Undoes the route entries written by `onCommuteItemTapped`, but leaves the road weather
     * setting as it was.
     */
    fun clearSelection() {
        prefRepository.put(PrefKeys.localRouteStatus, false)
        prefRepository.remove(PrefKeys.localRouteGeoJsonContent)
        prefRepository.remove(localRouteCommuteKey)

        mutableSelection.postValue(CommuteState.NoCommute)
    }

    fun onCommuteItemTapped(myDrivesCommute: MyDrivesCommute) {
        mutableSelection.postValue(CommuteState.CommuteSelected(myDrivesCommute))

        // Route line plus origin and destination markers.
        val geoJsonObject: GeoJsonObject = geoJson {
            feature {
                geometry {
                    // Coordinates are added longitude first, as GeoJSON orders them. For example,
                    // a trail point at latitude 40.7 and longitude -74.0 becomes the position
                    // (-74.0, 40.7).
                    for (latLng in myDrivesCommute.gpsTrail) {
                        addPoint(latLng.longitude, latLng.latitude)
                    }
                }

                properties {
                    this["color"] = "00c9ff"
                    this["strokeColor"] = "00c9ff"
                    this["strokeWidth"] = 2f
                }
            }
            feature {
                // With an empty trail, the origin and destination features get no point and carry
                // only their properties.
                myDrivesCommute.gpsTrail.firstOrNull()?.let {
                    point(it.longitude, it.latitude)
                }

                properties {
                    this["icon_asset"] = "marker_origin"
                }
            }
            feature {
                myDrivesCommute.gpsTrail.lastOrNull()?.let {
                    point(it.longitude, it.latitude)
                }

                properties {
                    this["icon_asset"] = "marker_destination"
                }
            }
        }

        // The status flag, the GeoJSON and the serialized commute are stored together, so the init
        // block can later restore the same commute.
        prefRepository.put(PrefKeys.localRouteStatus, true)

        prefRepository.put(PrefKeys.localRouteGeoJsonContent, geoJsonObject.toJson())

        prefRepository.put(
            localRouteCommuteKey,
            json.encodeToString(MyDrivesCommute.serializer(), myDrivesCommute)
        )

        // Make sure road weather is enabled.
        prefRepository.put(
            WeatherLayerPrefs.roadWeatherEnabled,
            true
        )
    }

    /**
     * Emits once. A thrown exception becomes a failed `Result`, while a null from the provider
     * arrives as a successful `Result` holding null.
     */
    fun retrieveAllUserCommutes() = liveData {
        emit(runCatching {
            myDrivesProvider.retrieveUserCommutesOrNull()
        })
    }
}
