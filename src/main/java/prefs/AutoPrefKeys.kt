package prefs

/**
 * Keys of the car app's own preferences (the "_preferences_auto" DataStore that AutoModule
 * provides).
 */
object AutoPrefKeys {
    const val darkModeKey = "auto_dark_mode"
    const val autoMapTypeKey = "auto_map_type"
    const val simulateNavigation = "auto_simulate_navigation"
}
