/*
 * Stores per-station radar settings (station code, product and elevation) in the preference
 * repository and mirrors them into a LiveData of PerStationInfo. The setters only write
 * preferences. restoreDataOrSetDefault reads those preferences back and posts the combined value.
 * It runs at construction, and again whenever the radar-enabled or animation-type preference
 * changes while per-station mode is on. Each flow getter builds an eagerly started StateFlow in
 * viewModelScope, seeded with the current preference value.
 */
package com.ralnovik.android.myradar.radar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralnovik.android.common.tectonic.model.mapitems.RadarStation
import com.ralnovik.android.myradar.preferences.ui.fragment.WeatherLayersPreferencesFragment
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.myradar.radar.model.PerStationInfo
import com.ralnovik.android.myradar.radar.model.PerStationProduct
import com.ralnovik.android.tectonic.PrefKeys
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import logging.Logger
import app.prefs2.WeatherLayerPrefs
import app.tectonic.RadarType

class PerStationViewModel(private val prefRepository: PrefRepository) : ViewModel() {

    private val mutableInfo: MutableLiveData<PerStationInfo> = MutableLiveData()

    val info : LiveData<PerStationInfo> = mutableInfo

    init {
        if (isPerStationEnabled()) {
            restoreDataOrSetDefault()
        }
    }

    fun getStationCode() = prefRepository.getOrNull(PrefKeys.weatherAnimationPerStationStationId)
    fun hasStationCode() = !getStationCode().isNullOrBlank()

    /**
     * Emits whether per-station mode is on after either watched preference changes. As a side
     * effect, it re-posts the stored info whenever the mode is on. Each call creates a new
     * StateFlow.
     */
    fun getProductFlow() = prefRepository.getValueChangeFlowForPrefKeys(
        arrayListOf<PrefKey>(
        WeatherLayerPrefs.radarEnabled,
        WeatherLayerPrefs.weatherAnimType,
    )
    ).map {
        val isPerStationEnabled = isPerStationEnabled()
        if (isPerStationEnabled) {
            restoreDataOrSetDefault()
        }
        isPerStationEnabled
    }.stateIn(viewModelScope, SharingStarted.Eagerly, isPerStationEnabled())

    /**
     * Re-reads the station code on each change rather than using the emitted value.
     */
    fun observeStationCode() = prefRepository.getValueChangeFlowForPrefKey(PrefKeys.weatherAnimationPerStationStationId)
        .map {
            getStationCode()
        }.stateIn(viewModelScope, SharingStarted.Eagerly, getStationCode())

    /**
     * Must stay the exact inverse of loadProduct's mapping, so that a stored product reads back as
     * the same enum value.
     */
    private fun productToKey(product: PerStationProduct) : String = when (product) {
        PerStationProduct.ReflectivityProduct -> "comp_ref"
        PerStationProduct.VelocityProduct -> "corr_coeff"
        PerStationProduct.SpectrumWidthProduct -> "diff_ref"
        PerStationProduct.DifferentialReflectivityProduct -> "echotops"
        PerStationProduct.CorrelationCoefficientProduct -> "ref_ps"
        PerStationProduct.DifferentialPhaseProduct -> "vel_ps"
        PerStationProduct.SpecificDiffPhaseProduct -> "vil"
    }

    private fun getSourceType() : RadarType = RadarType.fromCode(
        prefRepository.get(
            WeatherLayerPrefs.weatherAnimType,
            0
        )
    )


    /**
     * An unset animation type is read as code 0. An unset radar-enabled flag falls back to the
     * preferences screen's default.
     */
    private fun isPerStationEnabled() : Boolean =  getSourceType() == RadarType.PerStation
            && prefRepository.get(
                WeatherLayerPrefs.radarEnabled,
                WeatherLayersPreferencesFragment.defaultValues[WeatherLayerPrefs.radarEnabled] as Boolean
            )

    /**
     * For example, position 0 is stored as 1, and restoreDataOrSetDefault subtracts one when
     * reading it back.
     */
    fun setElevationPosition(elevationPosition: Int) {
        // The stored elevation is 1-based
        val selected = elevationPosition + 1

        prefRepository.put(
            PrefKeys.weatherAnimationPerStationElevation,
            selected
        )
    }
    /**
     * An unset or unrecognised key falls back to ReflectivityProduct.
     */
    private fun loadProduct(prefRepository: PrefRepository) : PerStationProduct {
        val productKey = prefRepository.getOrNull(PrefKeys.weatherAnimationPerStationProduct)

        return when (productKey) {
            "comp_ref" -> PerStationProduct.ReflectivityProduct
            "corr_coeff" -> PerStationProduct.VelocityProduct
            "diff_ref" -> PerStationProduct.SpectrumWidthProduct
            "echotops" -> PerStationProduct.DifferentialReflectivityProduct
            "ref_ps" -> PerStationProduct.CorrelationCoefficientProduct
            "vel_ps" -> PerStationProduct.DifferentialPhaseProduct
            "vil" -> PerStationProduct.SpecificDiffPhaseProduct
            else -> PerStationProduct.ReflectivityProduct
        }
    }

    fun restoreDataOrSetDefault() {
        val product = loadProduct(prefRepository)

        // A missing elevation reads as stored 1, which becomes position 0.
        val elevation = prefRepository.get(
            PrefKeys.weatherAnimationPerStationElevation,
            1
        ) - 1

        // A missing station code becomes an empty string.
        val stationCode = getStationCode() ?: ""
        val perStationInfo = PerStationInfo(product, elevation, stationCode)
        // postValue lets this run from the flow's map step off the main thread; observers see the
        // value later.
        mutableInfo.postValue(perStationInfo)
        Logger.log("restoreDataOrSetDefault, PerStationInfo: $perStationInfo")
    }

    /**
     * Stores the station's name as the station id, which observeStationCode then picks up.
     */
    fun setStationCode(radarStation: RadarStation) {
        prefRepository.put(
            PrefKeys.weatherAnimationPerStationStationId,
            radarStation.stationName
        )
    }

    fun setProduct(product: PerStationProduct) {
        val productKey = productToKey(product)
        prefRepository.put(PrefKeys.weatherAnimationPerStationProduct, productKey)
    }
}
