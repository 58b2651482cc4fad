/*
 * Seeds default preference values during a PrefRepository migration without overwriting anything
 * already stored. The defaults come from maps exposed by the preference screens and one view
 * model. At migration start, every entry whose key is absent is written through the put overload
 * that matches its PrefKey subtype. When the migration completes, the weather animation scrubber
 * status is set to false, whether or not it was already stored.
 */
package app.prefs

import com.ralnovik.android.myradar.layers.satellite.SatelliteViewModel
import com.ralnovik.android.myradar.preferences.ui.fragment.AirQualityPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.AlertPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.AviationLayersPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.CloudsPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.DebugPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.EarthquakesPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.ForecastPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.FrontsPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.HurricanesPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.LightningPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.MainPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.NotificationsPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.PrivacySettingsFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.RadarPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.RoadWeatherPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.WeatherLayersPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.WeatherOutlooksPreferenceFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.WildfiresPreferencesFragment
import com.ralnovik.android.myradar.preferences.ui.fragment.WindPreferencesFragment
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.tectonic.PrefKeys

/**
 * Migrates default preferences for the app only if they are not currently present.
 */
class DefaultPrefsMigration : PrefRepository.PrefMigrationListener {
    /**
     * Built once per instance, so each defaults() function here is called when the migration
     * object is created, not on every migration.
     */
    private val preferenceMaps = listOf(
        MainPreferencesFragment.preferenceDefaults,
        DebugPreferencesFragment.DEFAULT_VALUES,
        NotificationsPreferencesFragment.DEFAULT_PREFS,
        PrivacySettingsFragment.defaultValues,
        WeatherLayersPreferencesFragment.defaultValues,
        RadarPreferencesFragment.defaultValues,
        ForecastPreferencesFragment.defaults(),
        WindPreferencesFragment.defaultValues,
        AirQualityPreferencesFragment.defaults(),
        CloudsPreferencesFragment.defaults(),
        AlertPreferencesFragment.defaultPrefValues,
        WeatherOutlooksPreferenceFragment.DEFAULT_VALUES,
        FrontsPreferencesFragment.defaults(),
        HurricanesPreferencesFragment.defaults(),
        AviationLayersPreferencesFragment.defaultPrefs,
        SatelliteViewModel.defaults,
        EarthquakesPreferencesFragment.defaultPrefs,
        WildfiresPreferencesFragment.getDefaultValues(),
        RoadWeatherPreferencesFragment.DEFAULT_SELECTIONS,
        LightningPreferencesFragment.defaults(),
    )

    /**
     * Overwrites any stored value, so the scrubber status is off after each completed migration.
     */
    override fun onMigrationComplete(prefRepository: PrefRepository) {
        prefRepository.put(PrefKeys.weatherAnimationScrubberStatus, false)
    }

    override fun onMigrationStart(prefRepository: PrefRepository) {
        // These list operations are eager, so every contains check runs before any put; a key that
        // appears in two maps and is not stored is written twice, and the later map's value is the
        // one kept. A value whose runtime type does not match its key throws ClassCastException
        // and stops the remaining writes. The Set cast does not check element types, and any other
        // PrefKey subtype throws IllegalStateException.
        preferenceMaps.map { it.entries }.flatten()
            .filterNot { prefRepository.contains(it.key) }
            .forEach { (prefKey, value) ->
                when (prefKey) {
                    is PrefKey.BooleanKey -> prefRepository.put(prefKey, value as Boolean)
                    is PrefKey.StringKey -> prefRepository.put(prefKey, value as String)
                    is PrefKey.IntKey -> prefRepository.put(prefKey, value as Int)
                    is PrefKey.FloatKey -> prefRepository.put(prefKey, value as Float)
                    is PrefKey.LongKey -> prefRepository.put(prefKey, value as Long)
                    is PrefKey.StringSetKey -> prefRepository.put(prefKey, value as Set<String>)
                    else -> throw IllegalStateException("Improper default type for key: $prefKey")
                }
            }
    }
}
