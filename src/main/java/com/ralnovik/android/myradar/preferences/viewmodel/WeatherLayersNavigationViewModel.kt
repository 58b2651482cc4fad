/*
 * Tracks a back stack of weather layer types inside a slide-in and publishes the top type, plus a
 * flag derived from it, through LiveData. selectDefaultWeatherType resets the stack to one type
 * chosen by access checks, openWeatherType pushes more, and tryGoBack or onBackPressed pop
 * entries, dismissing the slide-in when nothing is left. Each time a type is published, the flag
 * is recomputed with the same rule.
 */
package com.ralnovik.android.myradar.preferences.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.slidein.SlideIn
import com.ralnovik.android.myradar.slidein.SlideInRepository
import kotlinx.coroutines.launch
import prefaccess.AccessChecks
import preftypes.WeatherPreferenceType

class WeatherLayersNavigationViewModel(
    private val prefRepository: PrefRepository,
    private val slideInRepository: SlideInRepository
) : ViewModel() {
    private val backStack = ArrayDeque<WeatherPreferenceType>()
    private val weatherType = MutableLiveData<WeatherPreferenceType>()
    private val layersEnabled = MutableLiveData<Boolean>()

    val currentWeatherType: LiveData<WeatherPreferenceType> = weatherType
    val layerWithAnimationTypeEnabled: LiveData<Boolean> = layersEnabled

    private fun push(weatherPreferenceType: WeatherPreferenceType) {
        backStack.addLast(weatherPreferenceType)
        weatherType.value = weatherPreferenceType
        // False only when the slide-in is layered and the type is Satellite or Radar; for example,
        // layered plus Radar gives false, while non-layered plus Radar gives true.
        layersEnabled.value =
            !slideInRepository.isLayered || weatherPreferenceType !is WeatherPreferenceType.Satellite && weatherPreferenceType !is WeatherPreferenceType.Radar
    }

    fun selectDefaultWeatherType() {
        clearBackStack()

        // Radar wins when both checks pass; if neither passes, nothing is pushed, so the stack
        // stays empty and tryGoBack returns false.
        when {
            AccessChecks.hasRadarAccess(prefRepository) -> {
                push(WeatherPreferenceType.Radar)
            }
            AccessChecks.hasSatelliteAccess(prefRepository) -> {
                push(WeatherPreferenceType.Satellite)
            }
        }
    }

    fun openWeatherType(weatherPreferenceType: WeatherPreferenceType) {
        push(weatherPreferenceType)
    }

    // Returns true when the back press was handled here.
    fun tryGoBack(): Boolean {
        if (backStack.isEmpty()) {
            return false
        }

        when {
            slideInRepository.current is SlideIn.Expanded -> {
                onBackPressed()
                return true
            }
            // Layered but not expanded: consume the press only if an earlier type remains to
            // return to.
            slideInRepository.isLayered && backStack.size > 1 -> {
                onBackPressed()
                return true
            }
            else -> return false
        }
    }

    fun onBackPressed() {
        if (backStack.isEmpty()) {
            return
        }
        backStack.removeLast()

        // Nothing left on the back stack: close the slide-in
        backStack.lastOrNull()?.let {
            weatherType.value = it
            // Recomputed with the same rule as push so the flag matches the newly exposed type.
            layersEnabled.value =
                slideInRepository.isLayered.not() || it !is WeatherPreferenceType.Satellite && it !is WeatherPreferenceType.Radar
        } ?: viewModelScope.launch {
            slideInRepository.dismiss()
        }

    }

    private fun clearBackStack() {
        backStack.clear()
    }

    override fun onCleared() {
        clearBackStack()
    }
}
