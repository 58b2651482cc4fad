/*
 * Keeps the user's chosen satellite in preferences, exposes its label as LiveData, and fetches
 * satellite lists and single satellites from the API on the IO dispatcher. On creation it starts
 * collecting preference changes for the selected key, then either saves a default satellite or
 * posts the stored label. saveSatellite writes the orbit URL and the label. Network failures are
 * logged and become an empty list or null.
 */
package com.ralnovik.android.myradar.layers.satellite

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.ralnovik.android.myradar.layers.satellite.api.Satellite
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.tectonic.PrefKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import network.SatelliteApi
import app.prefs2.OrbitPrefs

class SatelliteViewModel(
    private val satelliteApi: SatelliteApi,
    private val prefRepository: PrefRepository
) : ViewModel() {

    private val _satelliteLiveData = MutableLiveData<String>()
    val satelliteLiveData: LiveData<String>
        get() = _satelliteLiveData

    init {
        // Re-publish the saved selection whenever its preference changes
        viewModelScope.launch {
            prefRepository.getValueChangeFlowForPrefKey(SatellitePrefKeys.selectedPrefKey).collect {
                _satelliteLiveData.postValue(prefRepository.get(SatellitePrefKeys.selectedPrefKey, ""))
            }
        }

        // This branch posts nothing itself, so the label reaches observers only if the change flow
        // emits after the write.
        if (!hasSavedSatellite()) {
            saveSatellite(defaultSatellite)
        } else {
            _satelliteLiveData.postValue(prefRepository.get(SatellitePrefKeys.selectedPrefKey, ""))
        }
    }

    /**
     * Holds the last result of getFeaturedSatellites, which is an empty list after a failed fetch.
     */
    var satellites: List<Satellite> = emptyList()

    fun hasSavedSatellite() = prefRepository.contains(SatellitePrefKeys.selectedPrefKey)

    /**
     * Each call builds a new LiveData whose block runs on IO once observed, so every call fetches
     * again.
     */
    fun getFeaturedSatellites(): LiveData<List<Satellite>> = liveData(viewModelScope.coroutineContext + Dispatchers.IO) {
        val savedSatellites = try { satelliteApi.getSatellites() } catch (e: Exception) {
            Logger.log("Error retrieving satellite list: $e")
            emptyList<Satellite>()
        }
        satellites = savedSatellites
        emit(satellites)
    }

    fun getSatelliteById(id: String): LiveData<Satellite?> = liveData(viewModelScope.coroutineContext + Dispatchers.IO) {
        // Observers get null both on an exception and on whatever null the API returns.
        val savedSatellite = try { satelliteApi.getSatelliteById(id) } catch (e: Exception) {
            Logger.log("Error retrieving satellite: $e")
            null
        }

        emit(savedSatellite)
    }

    fun saveSatellite(satellite: Satellite) {
        // The URL is written before the label, so it is already stored when a change to the
        // selected key is collected.
        prefRepository.put(PrefKeys.satelliteTleUrl, satellite.orbitUrl)
        prefRepository.put(SatellitePrefKeys.selectedPrefKey, formatLabel(satellite))
    }

    companion object {

        /**
         * For the default satellite this gives "ISS (ZARYA) (25544)".
         */
        private fun formatLabel(satellite: Satellite): String = "${satellite.displayName} (${satellite.id})"

        private val defaultSatellite = Satellite(
            "25544",
            "ISS (ZARYA)",
            "https://satellites.radarapp.example/v1/orbits/25544/3le"
        )

        // Default preference values
        val defaults: Map<PrefKey, Any> = mapOf(
            OrbitPrefs.INSTANCE.projectAdditionalOrbit to false,
            PrefKeys.satelliteTleUrl to defaultSatellite.orbitUrl,
            SatellitePrefKeys.selectedPrefKey to formatLabel(defaultSatellite)
        )
    }
}
