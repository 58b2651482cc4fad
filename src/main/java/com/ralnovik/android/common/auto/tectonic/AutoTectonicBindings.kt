/*
 * Declares the Tectonic map preferences used in the car. The locale and map tile type are computed
 * by blocks when evaluated. The rest are fixed values, presence bindings, or key pairs linked by
 * KeyTypeBinding.
 */
package com.ralnovik.android.common.auto.tectonic

import prefs.AutoPrefKeys
import com.ralnovik.android.common.auto.model.AutoMapType
import com.ralnovik.android.common.auto.model.getAutoMapType
import com.ralnovik.android.common.tectonic.binding.TectonicBinding
import com.ralnovik.android.common.tectonic.binding.TectonicBindings
import com.ralnovik.android.tectonic.PrefKeys
import app.locale.SupportedLocales
import app.tectonic.RadarType
import com.ralnovik.android.myradar.prefs.PrefRepository

val radarMapBindings = TectonicBindings {
    val localeBinding = TectonicBinding.BlockBinding(PrefKeys.locale)
    // The locale is whatever findSupportedLocale returns when the block runs, not a stored
    // preference.
    localeBinding.block { SupportedLocales.findSupportedLocale() }
    bindings.add(localeBinding)

    addBoolean(PrefKeys.globeEnabled, false)

    // Set mapFollowLocation to true if we're in Auto
    addBoolean(PrefKeys.mapFollowLocation, true)

    // Set the map visual type depending on the setting in prefs
    val mapTileTypeBinding = TectonicBinding.BlockBinding(PrefKeys.mapTileType2)
    // Listing the car map type and dark mode keys ties this derived value to the preferences its
    // block reads.
    mapTileTypeBinding.addKeys(AutoPrefKeys.autoMapType, AutoPrefKeys.darkMode)
    mapTileTypeBinding.block { repository ->
        val prefRepository = repository as PrefRepository
        val type = prefRepository.getAutoMapType()
        when (type) {
            // AUTOMATIC resolves to DARK or LIGHT, and with no stored dark mode value the default
            // true gives DARK.prefValue. Every other map type passes through as its own prefValue.
            AutoMapType.AUTOMATIC -> {
                val darkMode = prefRepository.getBoolean(AutoPrefKeys.darkModeKey, true)
                if (darkMode) {
                    AutoMapType.DARK.prefValue
                } else {
                    AutoMapType.LIGHT.prefValue
                }
            }
            else -> type.prefValue
        }
    }
    bindings.add(mapTileTypeBinding)

    // The values from here on are fixed for the car: at most 8 vector labels, animation on with
    // the HD radar type, the scrubber at 1.0, and route weather data source version 2.
    addInt(PrefKeys.vectorMapMaxShownLabels, 8)
    addBoolean(PrefKeys.weatherAnimationStatus, true)
    addInt(PrefKeys.weatherAnimationType, RadarType.HdRadar.code)
    addBoolean(PrefKeys.weatherAnimationScrubberStatus, true)
    addFloat(PrefKeys.weatherAnimationScrubber, 1.0f)
    addInt(PrefKeys.routeWx2DataSourceVersion, 2)
    addBoolean(PrefKeys.routeWx2FeatureFlag, true)
    bindings.add(TectonicBinding.PresenceBinding(PrefKeys.routeWx2Status))
    addBoolean(PrefKeys.routeWxStatus, true)
    bindings.add(TectonicBinding.PresenceBinding(PrefKeys.routeWxNavigationLabelsEnabled))
    bindings.add(TectonicBinding.StringPresenceBinding(PrefKeys.routeWxRouteData))
    bindings.add(TectonicBinding.PresenceBinding(PrefKeys.cloudsStatus))
    bindings.add(TectonicBinding.PresenceBinding(PrefKeys.lightningMarkersStatus))
    bindings.add(TectonicBinding.PresenceBinding(PrefKeys.spcStatus))
    bindings.add(TectonicBinding.PresenceBinding(PrefKeys.snowStatus))
    bindings.add(TectonicBinding.PresenceBinding(PrefKeys.temperatureStatus))
    // Latitude and longitude get no value here; each is paired with a car map center key instead.
    bindings.add(TectonicBinding.KeyTypeBinding(PrefKeys.locationLatitude, AutoPrefKeys.mapCenterLatitude))
    bindings.add(TectonicBinding.KeyTypeBinding(PrefKeys.locationLongitude, AutoPrefKeys.mapCenterLongitude))
}
