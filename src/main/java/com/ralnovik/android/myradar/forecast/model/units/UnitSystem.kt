/*
 * Picks one of three unit systems, each tagged with a numeric code, from the device's default
 * locale.
 */
package com.ralnovik.android.myradar.forecast.model.units

import java.util.Locale

interface UnitSystem {
    object MetricUnitSystem : UnitSystem {
        override val unitCode = 0
    }

    object UsUnitSystem : UnitSystem {
        override val unitCode = 1
    }

    object JapanUnitSystem : UnitSystem {
        override val unitCode = 2
    }

    val unitCode: Int

    companion object {
        fun fromLocale() = Locale.getDefault().let {
            // Matching is exact against US and Japan, so any other locale, including one that
            // differs only by variant, gets metric.
            when (it) {
                Locale.US -> UsUnitSystem
                Locale.JAPAN -> JapanUnitSystem
                else -> MetricUnitSystem
            }
        }
    }
}
