/*
 * Collects, in order, the Tectonic bindings for the historical radar: a locale computed by a
 * block, the map tile type paired with historicalMapTypeKey, presence bindings for globe, movie
 * file, location and scrubber keys, and fixed weather animation values. The animation entries pin
 * status to true, type to the historical radar code and loop length to 125.
 */
package com.ralnovik.android.myradar.historicalradar.tectonic

import com.ralnovik.android.common.tectonic.binding.TectonicBinding.BlockBinding
import com.ralnovik.android.common.tectonic.binding.TectonicBinding.KeyTypeBinding
import com.ralnovik.android.common.tectonic.binding.TectonicBinding.PresenceBinding
import com.ralnovik.android.common.tectonic.binding.TectonicBindings
import com.ralnovik.android.myradar.prefs.model.intKey
import com.ralnovik.android.tectonic.PrefKeys
import app.locale.SupportedLocales
import app.tectonic.RadarType

/**
 * Int key handed to the map tile type binding below.
 */
val historicalMapTypeKey = intKey("historical_map_type")

val historicalRadarBindings = TectonicBindings {

    bindings.add(
        BlockBinding(PrefKeys.locale).apply {
            // The locale comes from a lambda that calls findSupportedLocale, not from a constant
            // value.
            block { SupportedLocales.findSupportedLocale() }
        }
    )

    bindings.add(KeyTypeBinding(PrefKeys.mapTileType2, historicalMapTypeKey))
    bindings.add(PresenceBinding(PrefKeys.globeEnabled))
    bindings.add(PresenceBinding(PrefKeys.movieFileName))
    bindings.add(PresenceBinding(PrefKeys.locationLatitude))
    bindings.add(PresenceBinding(PrefKeys.locationLongitude))

    addBoolean(PrefKeys.weatherAnimationStatus, true)
    // The type comes from RadarType.HistoricalRadar.code, so it matches the historical loop length
    // and timestamp keys below.
    addInt(PrefKeys.weatherAnimationType, RadarType.HistoricalRadar.code)
    bindings.add(PresenceBinding(PrefKeys.weatherAnimationScrubberStatus))
    bindings.add(PresenceBinding(PrefKeys.weatherAnimationScrubber))
    addInt(PrefKeys.weatherAnimationHistoricalRadarLoopLength, 125)
    bindings.add(PresenceBinding(PrefKeys.weatherAnimationHistoricalRadarTimeStamp))
}
