/*
 * Rewrites or drops legacy preference entries in one pass. It converts several string-stored
 * settings to ints and deletes entries whose value is a marker string. It also resets an invalid
 * rain intensity, removes the Mars-related keys and moves the legacy lightning flag to its typed
 * key.
 */
package app.prefs

import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory
import com.ralnovik.android.tectonic.PrefKeys
import app.prefs2.EarthquakePrefs
import app.prefs2.MapPrefs
import app.prefs2.NotificationPrefs
import app.prefs2.RadarPrefs
import app.prefs2.ThemeKeys

class PrefCleanup(
    private val prefRepository: PrefRepository,
) {
    fun cleanUpLegacyPrefs() {
        // region migrate Int convertable pref keys to Int's
        prefRepository.migrateStringToInt(MapPrefs.temperatureUnits)
        prefRepository.migrateStringToInt(MapPrefs.windUnits)
        prefRepository.migrateStringToInt(MapPrefs.windDirection)
        prefRepository.migrateStringToInt(RadarPrefs.radarInterval)
        prefRepository.migrateStringToInt(EarthquakePrefs.earthquakesRecencySetting)
        prefRepository.migrateStringToInt(EarthquakePrefs.earthquakesSeveritySetting)
        prefRepository.migrateStringToInt(ThemeKeys.themeSetting)
        // endregion

        // remove every entry whose value is "dreamForecastKey"
        prefRepository.getAll().forEach {
            if (it.value is String && "dreamForecastKey" == it.value) {
                prefRepository.remove(it.key)
            }
        }

        run {
            // The reset runs only when the key exists, so a store without the setting is left
            // alone.
            if (prefRepository.contains("rain_notifs_intensity_setting")) {
                val intensitySetting = prefRepository.getStringOrNull("rain_notifs_intensity_setting")
                try {
                    // Only a non-zero integer keeps the stored value: "3" returns early, while "0"
                    // or "abc" falls through to the reset.
                    if (intensitySetting?.toIntOrNull()?.let { it != 0 } == true) {
                        return@run
                    }
                } catch (_: Exception) {
                    return@run
                }

                // a missing, zero or non-numeric intensity is reset to "2" and rain notifications are turned off
                prefRepository.putString("rain_notifs_intensity_setting", "2")
                prefRepository.put(NotificationPrefs.rainNotificationsEnabled, false)
            }
        }

        // mars keys
        if (prefRepository.contains(PrefKeys.marsLandingSitesStatus)) {
            prefRepository.remove(PrefKeys.marsLandingSitesStatus)
        }
        if (prefRepository.contains(PrefKeys.roverTrackStatus)) {
            prefRepository.remove(PrefKeys.roverTrackStatus)
        }
        // Built from its name so it can be checked and removed like the typed keys above.
        PrefKeyFactory.booleanKey("mars_landing_sites_enabled").let {
            if (prefRepository.contains(it)) {
                prefRepository.remove(it)
            }
        }

        // move the legacy lightning effect flag to its typed key
        if (prefRepository.contains("kLightningEffectEnabledKey")) {
            // The contains check means the false default is never used here.
            val isLightningEffectEnabled: Boolean =
                prefRepository.getBoolean("kLightningEffectEnabledKey", false)
            prefRepository.put(
                PrefKeys.lightningEffectStatus,
                isLightningEffectEnabled,
            )
            // The old key is removed only after the typed key is written, so a second call finds
            // nothing to move.
            prefRepository.remove("kLightningEffectEnabledKey")
        }
    }
}
