/*
 * Builds the TV main settings screen: four switch preferences handed to the base fragment, a
 * location entry that asks the hosting TV activity to show its location menu, and two
 * single-choice entries for map type and radar type. Each choice entry maps a stored integer
 * preference to a dialog index through a companion value list. It shows the matching label as its
 * summary and, when a different entry is picked, updates the summary, the index and the stored
 * value together. The resource string arrays and the value lists share one order, so a single
 * index selects both a label and a stored value.
 */
package com.ralnovik.android.myradartv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.ralnovik.android.myradar.preferences.ui.fragment.BasePrefFragment
import com.ralnovik.android.myradar.preferences.ui.view.PreferenceView
import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.myradar.prefs.PrefItem
import app.prefs2.BaseLayerPrefs
import app.prefs2.WeatherLayerPrefs

/**
 * Main preferences screen for TV
 */
class TvMainPrefsFragment : BasePrefFragment() {
    /**
     * These properties are lazy so resources are read only on first use, which happens during view
     * setup while the fragment is attached.
     */
    private val mapTypesLabel: String by lazy {
        getString(R.string.map_types)
    }
    private val radarTypeLabel by lazy {
        getString(R.string.tv_radar_type_label)
    }

    private val tvBaseLayerEnumStrings by lazy {
        resources.getStringArray(R.array.tv_base_layer_enum_strings)
    }

    private val tvWeatherTypeEnumStrings by lazy {
        resources.getStringArray(R.array.tv_weather_type_enum_strings)
    }

    /**
     * Both indices are replaced from the stored preferences during view setup, before any dialog
     * can open.
     */
    private var currentRadarTypeIndex = -1
    private var currentMapTypeIndex = MapTileType.EarthTileTypeGray.ordinal

    private lateinit var mapTypePrefView: PreferenceView
    private lateinit var radarTypePrefView: PreferenceView

    companion object {
        // stored preference values, in the order of the dialog entries
        val mapTypeValues = listOf(0, 1, 2, 3, 4, 5, 6)

        /**
         * Dialog entry i stores radarTypeValues[i], so entry 0 stores 0, entry 1 stores 3 and
         * entry 2 stores 2.
         */
        val radarTypeValues = listOf(0, 3, 2)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tv_prefs_root, container, false)
    }

    override fun getPrefData(): List<PrefItem> {
        // Pairs each stored preference key with the id of the switch view that displays it.
        return listOf(
            PrefItem.SwitchPrefItem(
                "radar_enabled",
                R.id.switchRadarTvRootPref
            ),
            PrefItem.SwitchPrefItem(
                "temps_enabled",
                R.id.switchTemperaturesTvRootPref
            ),
            PrefItem.SwitchPrefItem(
                "clouds_enabled",
                R.id.switchCloudsTvRootPref
            ),
            PrefItem.SwitchPrefItem(
                "wind_particles_enabled",
                R.id.switchWindParticlesTvRootPref
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe cast means that under any other host activity the click does nothing.
        view.findViewById<PreferenceView>(R.id.prefSetMyLocationTvRootPref).setOnPrefClickedListener {
            (activity as? MyRadarTvActivity)?.showLocationMenu()
        }

        setupMapTypePrefView(view)
        setupRadarTypePrefView(view)
    }

    private fun setupMapTypePrefView(view: View) {
        mapTypePrefView = view.findViewById(R.id.prefMapTypeTvRootPref)

        // init with current map type value
        val basePrefMapValue = prefViewModel.getIntOrDefault(BaseLayerPrefs.baseLayerName, 1)
        // Map values equal their indices, so a stored 4 gives index 4. The default 1 selects entry
        // 1, and any value outside 0..6 falls back to entry 0.
        val currentBasePrefMapIndex = mapTypeValues.indexOf(basePrefMapValue)
        currentMapTypeIndex = if (currentBasePrefMapIndex < 0) 0 else currentBasePrefMapIndex

        // The summary and the dialog labels are both looked up by index, so the string array needs
        // at least as many entries as mapTypeValues.
        mapTypePrefView.setup(
            mapTypesLabel,
            tvBaseLayerEnumStrings[currentMapTypeIndex]
        ) {
            // The dialog is rebuilt on every click and opens preselected on the current index, so
            // it reflects the latest choice.
            AlertDialog.Builder(requireContext())
                .setTitle(mapTypesLabel)
                .setSingleChoiceItems(R.array.tv_base_layer_enum_strings, currentMapTypeIndex) { dialog, index ->

                    // update map type only if current value is not equals to selected new value
                    if (index != currentMapTypeIndex) {
                        // The index and summary are updated before saving, which keeps the next
                        // dialog's preselection in line with what is shown.
                        currentMapTypeIndex = index
                        mapTypePrefView.summary = tvBaseLayerEnumStrings[index]

                        // save new map type
                        prefViewModel.setInt(BaseLayerPrefs.baseLayerName, mapTypeValues[index])
                    }

                    // Any pick, including the current one, closes the dialog.
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.generic_cancel) { _, _ -> } // no need to do something after cancel
                .show()
        }
    }

    private fun setupRadarTypePrefView(view: View) {
        radarTypePrefView = view.findViewById(R.id.prefRadarTypeTvRootPref)

        // init with current radar type value
        val animTypePrefValue = prefViewModel.getIntOrDefault(WeatherLayerPrefs.weatherAnimType, 3)
        // Same fallback as the map type: an unknown stored value selects entry 0, and the default
        // 3 selects entry 1.
        val currentRadarTypePrefIndex = radarTypeValues.indexOf(animTypePrefValue)
        currentRadarTypeIndex = if (currentRadarTypePrefIndex < 0) 0 else currentRadarTypePrefIndex

        radarTypePrefView.setup(
            radarTypeLabel,
            tvWeatherTypeEnumStrings[currentRadarTypeIndex]
        ) {
            AlertDialog.Builder(requireContext())
                .setTitle(radarTypeLabel)
                .setSingleChoiceItems(R.array.tv_weather_type_enum_strings, currentRadarTypeIndex) { dialog, index ->

                    // update radar type only if current value is not equals to selected new value
                    if (index != currentRadarTypeIndex) {
                        // For example, picking entry 2 while entry 1 is current sets the index to
                        // 2 and stores radarTypeValues[2], which is 2.
                        currentRadarTypeIndex = index
                        radarTypePrefView.summary = tvWeatherTypeEnumStrings[index]

                        // save new radar type
                        prefViewModel.setInt(WeatherLayerPrefs.weatherAnimType, radarTypeValues[index])
                    }

                    // The dialog closes on every pick; reselecting the current entry saves
                    // nothing.
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.generic_cancel) { _, _ -> } // no need to do something after cancel
                .show()
        }
    }
}
