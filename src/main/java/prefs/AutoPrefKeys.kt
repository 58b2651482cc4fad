package prefs

import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory

/**
 * Keys of the car app's own preferences (the "_preferences_auto" DataStore that AutoModule
 * provides).
 */
object AutoPrefKeys {
    const val darkModeKey = "auto_dark_mode"
    const val autoMapTypeKey = "auto_map_type"
    const val simulateNavigation = "auto_simulate_navigation"
    const val aaRouteCastCount = "aa_route_cast_count"

    // The same map type and dark-mode entries as typed keys, for the map's bindings to watch.
    val autoMapType: PrefKey.IntKey = PrefKeyFactory.intKey(autoMapTypeKey)
    val darkMode: PrefKey.BooleanKey = PrefKeyFactory.booleanKey(darkModeKey)

    // The car map's saved zoom and the last navigation location it was centered on.
    val mapZoom: PrefKey.FloatKey = PrefKeyFactory.floatKey("auto_map_zoom")
    val mapCenterLatitude: PrefKey.FloatKey = PrefKeyFactory.floatKey("auto_map_center_latitude")
    val mapCenterLongitude: PrefKey.FloatKey = PrefKeyFactory.floatKey("auto_map_center_longitude")
}
