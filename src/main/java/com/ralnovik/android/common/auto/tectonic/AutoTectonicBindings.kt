package com.ralnovik.android.common.auto.tectonic

import prefs.AutoPrefKeys
import com.ralnovik.android.common.auto.model.AutoMapType
import com.ralnovik.android.common.auto.model.getAutoMapType
import com.ralnovik.android.common.tectonic.binding.TectonicBinding
import com.ralnovik.android.common.tectonic.binding.TectonicBindings
import com.ralnovik.android.tectonic.PrefKeys
import app.locale.SupportedLocales
import app.tectonic.RadarType

val radarMapBindings = TectonicBindings {
    // Computed each time from the locale the app supports, not stored as a fixed value.
    val localeBinding = TectonicBinding.Computed(PrefKeys.locale)
    localeBinding.compute { SupportedLocales.findSupportedLocale() }
    bindings.add(localeBinding)

    addBoolean(PrefKeys.globeEnabled, false)

    // Set mapFollowLocation to true if we're in Auto
    addBoolean(PrefKeys.mapFollowLocation, true)

    // Set the map visual type depending on the setting in prefs
    val mapTileTypeBinding = TectonicBinding.Computed(PrefKeys.mapTileType2)
    // Both keys are listed so a change to either the map type or dark mode recomputes the tile
    // type.
    mapTileTypeBinding.dependsOn(AutoPrefKeys.autoMapTypeKey, AutoPrefKeys.darkModeKey)
    mapTileTypeBinding.compute { prefRepository ->
        val type = prefRepository.getAutoMapType()
        when (type) {
            // AUTOMATIC is never passed through as is. With darkModeKey unset it resolves to DARK,
            // and with it set to false it resolves to LIGHT.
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

    addInt(PrefKeys.vectorMapMaxShownLabels, 8)
    addBoolean(PrefKeys.weatherAnimationStatus, true)
    addInt(PrefKeys.weatherAnimationType, RadarType.HdRadar.code)
    addBoolean(PrefKeys.weatherAnimationScrubberStatus, true)
    addFloat(PrefKeys.weatherAnimationScrubber, 1.0f)
    addInt(PrefKeys.routeWx2DataSourceVersion, 2)
    addBoolean(PrefKeys.routeWx2FeatureFlag, true)
    bindings.add(TectonicBinding.PresenceChange(PrefKeys.routeWx2Status))
    addBoolean(PrefKeys.routeWxStatus, true)
    bindings.add(TectonicBinding.PresenceChange(PrefKeys.routeWxNavigationLabelsEnabled))
    bindings.add(TectonicBinding.StringPresenceChange(PrefKeys.routeWxRouteData))
    bindings.add(TectonicBinding.PresenceChange(PrefKeys.cloudsStatus))
    bindings.add(TectonicBinding.PresenceChange(PrefKeys.lightningMarkersStatus))
    bindings.add(TectonicBinding.PresenceChange(PrefKeys.spcStatus))
    bindings.add(TectonicBinding.PresenceChange(PrefKeys.snowStatus))
    bindings.add(TectonicBinding.PresenceChange(PrefKeys.temperatureStatus))
    // Latitude and longitude come from two separate keys, so both must be written for a consistent
    // position.
    bindings.add(TectonicBinding.Track(PrefKeys.locationLatitude, AutoPrefKeys.primaryFloatKey))
    bindings.add(TectonicBinding.Track(PrefKeys.locationLongitude, AutoPrefKeys.secondaryFloatKey))
}
