/*
 * Decides whether units show as metric or imperial. A stored temperature-units preference of 0 or
 * 1 wins. Any other value, including the -1 default when nothing is stored, falls back to the
 * device locale.
 */
package com.ralnovik.android.myradar.forecast.model.units

import app.prefs2.MapPrefs
import com.ralnovik.android.myradar.prefs.PrefRepository
import java.util.Locale

sealed interface MeasurementSystem {
    val code: Int
    object MetricSystem : MeasurementSystem {
        private const val METRIC_CODE = 0
        override val code: Int = METRIC_CODE
    }
    object ImperialSystem : MeasurementSystem {
        private const val IMPERIAL_CODE = 1
        override val code: Int = IMPERIAL_CODE
    }

    companion object {
        fun fromPreferences(prefRepository: PrefRepository): MeasurementSystem {
            val code = prefRepository.get(MapPrefs.temperatureUnits, -1)
            return when (code) {
                MetricSystem.code -> MetricSystem
                ImperialSystem.code -> ImperialSystem
                else -> fromLocale()
            }
        }
        /**
         * Locale equality compares language as well as country, so only en_US gives imperial and
         * es_US, for example, gives metric.
         */
        fun fromLocale() = if (Locale.getDefault() == Locale.US) ImperialSystem else MetricSystem
        fun isMetric(prefRepository: PrefRepository) = fromPreferences(prefRepository) is MetricSystem
    }
}
