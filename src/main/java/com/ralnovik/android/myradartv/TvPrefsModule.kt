/*
 * Connects the TV settings screen's preference views to PrefViewModel when the activity's
 * lifecycle reaches ON_CREATE. An observer registered in the constructor hooks the location row,
 * binds four boolean toggles from a fixed key-to-view list, and then sets up the map-type and
 * radar-type rows. Each choice row turns a stored int into a position in a string array through a
 * value list, shows that label as its summary, and opens a single-choice dialog that saves the
 * picked value. The layout must already hold every referenced view id when ON_CREATE reaches the
 * observer, because each lookup is cast or stored without a null check.
 */
package com.ralnovik.android.myradartv

import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradar.preferences.ui.view.PreferenceView
import com.ralnovik.android.myradar.prefs.PrefViewModel
import com.ralnovik.android.util.logOrThrow
import device.info.AppInfo
import com.ralnovik.android.myradar.prefs.BooleanPrefView
import com.ralnovik.android.myradar.prefs.PrefItem
import app.prefs2.BaseLayerPrefs
import app.prefs2.WeatherLayerPrefs
import com.ralnovik.android.myradarpro.R.array as ArrayRes
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradarpro.R.string as StringResources
import app.tectonic.RadarType

/**
 * Holds the activity for view lookups, resources and the activity-scoped view model; all work
 * starts from the observer added in init.
 */
class TvPrefsModule(private val activity: AppCompatActivity) {

    // UI
    private lateinit var radarTypePrefView: PreferenceView
    private lateinit var mapTypePrefView: PreferenceView

    /**
     * Each value list must match its string array in length and order: dialog position i saves
     * list[i], and a stored value maps back through indexOf, so weatherAnimType 3 gives index 1
     * and the second weather label.
     */
    companion object {
        // base layer pref values, indexed like tvBaseLayerEnumStrings
        private val mapTypeValues = listOf(0, 1, 2, 3, 4, 5, 6)

        // weather anim type pref values, indexed like tvWeatherTypeEnumStrings
        private val radarTypeValues = listOf(0, 3, 2)
    }

    /**
     * The labels and arrays are read lazily, on first use inside the setup methods, not at
     * construction.
     */
    private val mapTypesLabel by lazy {
        activity.getString(StringResources.mapTypes)
    }

    private val tvBaseLayerEnumStrings by lazy {
        activity.resources.getStringArray(ArrayRes.tvBaseLayerEnum)
    }

    private val tvWeatherTypeEnumStrings by lazy {
        activity.resources.getStringArray(ArrayRes.tvWeatherTypeEnum)
    }

    private val radarTypeLabel by lazy {
        activity.getString(StringRes.radarType)
    }

    private val isDebugBuild: Boolean by lazy {
        AppInfo.isDebuggable(activity)
    }

    /**
     * Resolved on first access and scoped to the activity, so other users of PrefViewModel in the
     * same activity share the stored values.
     */
    private val prefViewModel: PrefViewModel by activity.viewModels()

    /**
     * Both indices are overwritten during setup; until then -1 and the tile-type ordinal are only
     * placeholders.
     */
    private var radarTypeIndex: Int = -1
    private var mapTypeIndex: Int = MapTileType.EarthTileTypeGray.ordinal

    init {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {

            override fun onCreate(owner: LifecycleOwner) {
                activity.findViewById<PreferenceView>(ResourceIds.locationPrefView).setOnPrefClickedListener {
                    if (activity is MyRadarTvActivity) activity.showLocationMenu()
                }

                setupPrefsFromDataList()
                setupMapTypePrefView()
                setupRadarTypePrefView()
            }

        })
    }

    private fun setupRadarTypePrefView() {
        // setup radar type pref view
        radarTypePrefView = activity.findViewById(ResourceIds.radarTypePrefView)
        // indexOf gives -1 for a stored value missing from radarTypeValues, and takeIf rejects it;
        // the fallback then stores HdRadar's code and uses its index. For example, a stored 1 is
        // not in [0, 3, 2], so the preference is rewritten.
        radarTypeIndex = prefViewModel.getIntValue(WeatherLayerPrefs.weatherAnimType)
            .let { radarPrefValue ->
                val weatherLayerPrefs = WeatherLayerPrefs.INSTANCE
                // value in range
                return@let radarTypeValues.indexOf(radarPrefValue).takeIf {
                    it in radarTypeValues.indices
                } ?: run {
                    // out of range. set the selected item to the default radar type
                    prefViewModel.setInt(weatherLayerPrefs.weatherAnimType, RadarType.HdRadar.code)
                    // return index of that default radar type
                    radarTypeValues.indexOf(RadarType.HdRadar.code)
                }
            }

        // The click handler opens a dialog preselected at the current index; choosing the same
        // item or Cancel leaves the stored value unchanged.
        radarTypePrefView.setup(radarTypeLabel, tvWeatherTypeEnumStrings[radarTypeIndex]) {
            AlertDialog.Builder(activity)
                .setTitle(radarTypeLabel)
                .setSingleChoiceItems(
                    ArrayRes.tvWeatherTypeEnum,
                    radarTypeIndex
                ) { dialog, clicked ->
                    if (clicked != radarTypeIndex) {
                        // The index is updated before saving so the next dialog opens on the new
                        // choice.
                        radarTypeIndex = clicked
                        radarTypePrefView.setSummary(tvWeatherTypeEnumStrings[clicked])

                        // save radar type to weather layer
                        prefViewModel.setInt(
                            WeatherLayerPrefs.weatherAnimType,
                            radarTypeValues[clicked]
                        )
                    }

                    dialog.dismiss()
                }
                .setNegativeButton(StringResources.cancel) { _, _ -> }
                .show()
        }
    }

    /**
     * Pairs each boolean WeatherLayerPrefs key with the view id of its toggle;
     * setupPrefsFromDataList consumes this list.
     */
    private fun buildPrefDataList() = WeatherLayerPrefs.INSTANCE.run {
        return@run listOf(
            PrefItem.Entry(
                prefKey = radarEnabled,
                id = ResourceIds.radarPrefView,
            ),
            PrefItem.Entry(
                prefKey = tempsEnabled,
                id = ResourceIds.temperaturesPrefView
            ),
            PrefItem.Entry(
                prefKey = cloudsEnabled,
                id = ResourceIds.cloudsPrefView
            ),
            PrefItem.Entry(
                prefKey = windParticlesEnabled,
                id = ResourceIds.windParticlesPrefView
            ),
        )
    }

    private fun setupMapTypePrefView() {
        mapTypePrefView = activity.findViewById(ResourceIds.mapTypePrefView)

        // get map type
        mapTypeIndex = prefViewModel.getIntOrDefault(BaseLayerPrefs.baseLayerName, 1).let {
            // The default 1 applies when the key has no value; any value outside 0..6 maps to
            // index 0, the first label, and unlike the radar row this fallback is not saved.
            mapTypeValues.indexOf(it)
        }.let { if (it < 0) 0 else it }

        mapTypePrefView.setup(mapTypesLabel, tvBaseLayerEnumStrings[mapTypeIndex]) {
            AlertDialog.Builder(activity)
                .setTitle(mapTypesLabel)
                .setSingleChoiceItems(ArrayRes.tvBaseLayerEnum, mapTypeIndex) { dialog, clicked ->

                    if (clicked != mapTypeIndex) {
                        mapTypeIndex = clicked
                        mapTypePrefView.setSummary(tvBaseLayerEnumStrings[clicked])

                        // save map type to base layer
                        prefViewModel.setInt(
                            BaseLayerPrefs.baseLayerName,
                            mapTypeValues[clicked]
                        )
                    }

                    dialog.dismiss()
                }
                .setNegativeButton(StringResources.cancel) { _, _ -> }
                .show()
        }
    }

    private fun setupPrefsFromDataList() {
        buildPrefDataList().forEach {
            if (it is PrefItem.Entry) {
                // The cast fails if the id is missing from the layout or its view is not a
                // BooleanPrefView.
                val prefView: BooleanPrefView = activity.findViewById<View>(it.id) as BooleanPrefView

                // A missing stored value is reported through logOrThrow with the debug flag before
                // the read.
                if (!prefViewModel.hasPref(it.prefKey)) {
                    logOrThrow(
                        isDebugBuild,
                        "The default value for the key ${it.prefKey} is not set"
                    )
                }

                var current = prefViewModel.getBooleanValue(it.prefKey)

                // The shown state is the key's own value ANDed with whether any of anyOfKeys is
                // true: own true with sub-values [false, false] shows false. An empty list leaves
                // the own value.
                if (it.anyOfKeys.isNotEmpty()) {
                    val subDataCombined = it.anyOfKeys.map {
                        if (!prefViewModel.hasPref(it)) {
                            logOrThrow(isDebugBuild, "The default value for the key $it is not set")
                        }
                        prefViewModel.getBooleanValue(it)
                    }.any { it }

                    current = current && subDataCombined
                }

                prefView.setValue(current)

                // Turning a toggle on also sets every linked key to true; turning it off writes
                // only its own key.
                prefView.setChangeListener { newVal ->
                    prefViewModel.setBoolean(it.prefKey, newVal)
                    if (newVal && it.linkedKeys.isNotEmpty()) it.linkedKeys.forEach { prefViewModel.setBoolean(it, true) }
                }
            }
        }
    }
}
