/*
 * Builds the weather-layers settings screen from an inflated layout of preference rows, and links
 * each row to its detail screen or to a purchase flow. onViewCreated looks up the rows, keeps the
 * hand-wired ones in lateinit fields and attaches the navigation listeners. onResume re-applies
 * state that can change while the screen is away: the hurricanes entitlement, the eclipse time
 * window, and the warnings switch and summary. The radar-type picker writes the Int
 * weatherAnimType itself and checks BillingViewModel before allowing the historical and
 * per-station types. Values are read and written through prefViewModel, and the companion's
 * defaultValues holds the starting values for the layer keys.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivity
import com.ralnovik.android.myradar.billing.viewmodel.BillingViewModel
import com.ralnovik.android.myradar.eclipse.EclipseModule
import com.ralnovik.android.myradar.historicalradar.HistoricalRadarActivity
import com.ralnovik.android.myradar.layers.satellite.SatellitePrefKeys
import com.ralnovik.android.myradar.preferences.ui.view.PurchaseButtonPreferenceView
import com.ralnovik.android.myradar.preferences.ui.view.SwitchPreferenceView
import com.ralnovik.android.myradar.preferences.ui.view.WeatherTypePreferenceView
import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.util.visibleOrGone
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.ralnovik.android.myradar.prefs.PrefItem
import app.prefs2.FlightPrefs
import app.prefs2.SpcSnowPrefs
import app.prefs2.TagSetPrefs
import app.prefs2.WeatherLayerPrefs
import app.prefs2.WildfirePrefs
import app.tectonic.RadarType
import res.R

/**
 * Preference screen for map weather layers. Most switches are bound through getPrefData(). The radar
 * type, hurricane and warnings rows are wired by hand because their state depends on billing or
 * needs a custom summary.
 */
@AndroidEntryPoint
class WeatherLayersPreferencesFragment : Hilt_WeatherLayersPreferencesFragment() {

    /**
     * Injected by Hilt and read in onResume to decide whether the eclipse row is shown.
     */
    @Inject
    lateinit var eclipseModule: EclipseModule

    /**
     * Scoped to the host activity through activityViewModels, so this fragment shares the
     * activity's instance instead of owning one. It is queried on each resume and whenever a paid
     * radar type is picked.
     */
    private val billingViewModelLazy: BillingViewModel by activityViewModels()

    /**
     * Assigned at the start of onViewCreated, before any listener that uses it is attached.
     */
    private lateinit var navController: NavController

    /**
     * Lazy because getString needs the fragment attached to a context. It is first read in
     * updateWarningsPrefView during onResume.
     */
    private val alertsSummaryLabel by lazy { getString(R.string.prefs_main_alerts_summary) }

    /**
     * These fields are bound in onViewCreated and read by onResume and the setup helpers. Reading
     * one before the view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var weatherTypePreferenceView: WeatherTypePreferenceView
    private lateinit var radarPrefView: SwitchPreferenceView
    private lateinit var hurricaneSwitchPrefView: SwitchPreferenceView
    /**
     * Shown in place of the hurricane switch when the hurricanes entitlement is missing.
     */
    private lateinit var hurricanePurchasePrefView: PurchaseButtonPreferenceView
    private lateinit var warningsSwitchPrefView: SwitchPreferenceView
    private lateinit var eclipseSwitchPrefView: SwitchPreferenceView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_pref_weather_layers, container, false)

    /**
     * Detaches every child row from the root before the base teardown runs. The safe cast makes
     * this a no-op when the root is null or is not a ViewGroup.
     */
    override fun onDestroyView() {
        (view as? ViewGroup)?.removeAllViews()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // hurricane widgets depend on billing state rather than a pref key
        billingViewModelLazy.hasHurricanes().let {
            // The purchase row takes the negated flag, so the two hurricane rows always get
            // opposite visibility inputs. Because this runs on every resume, the entitlement is
            // checked again after returning from SubscriptionActivity.
            hurricaneSwitchPrefView.visibility = it.visibleOrGone()
            hurricanePurchasePrefView.visibility = (!it).visibleOrGone()
        }

        // Evaluated again on each resume, so the row follows the eclipse time window without
        // recreating the view.
        eclipseSwitchPrefView.visibility = eclipseModule.isBeforeEclipseEnd().visibleOrGone()

        // Refreshes the warnings row on every resume, which picks up changes made on the warnings
        // screen opened from that row.
        updateWarningsPrefView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taken before any listener below is attached, since all of them navigate through this
        // field.
        navController = findNavController()

        // These lookups must come before setupWeatherTypePref and setupHurricanePrefs, which use
        // these fields. warningsSwitchPrefView is assigned further down, but still before onResume
        // needs it.
        weatherTypePreferenceView = view.findViewById(R.id.pref_weather_type)
        radarPrefView = view.findViewById(R.id.pref_radar)
        eclipseSwitchPrefView = view.findViewById(R.id.pref_eclipse)

        hurricaneSwitchPrefView = view.findViewById(R.id.pref_hurricanes)
        hurricanePurchasePrefView = view.findViewById(R.id.pref_hurricanes_purchase)

        setupWeatherTypePref()
        setupHurricanePrefs()

        // The radar row's more-settings action opens the alerts destination. The weather-type
        // choice is handled separately in setupWeatherTypePref.
        radarPrefView.setOnMoreSettingsClickListener {
            navController.navigate(PrefNavigationActions.openAlerts())
        }

        view.findViewById<SwitchPreferenceView>(R.id.pref_forecast).setOnMoreSettingsClickListener {
            navController.navigate(PrefNavigationActions.openForecast())
        }

        view.findViewById<SwitchPreferenceView>(R.id.pref_road_weather).setOnMoreSettingsClickListener {
            navController.navigate(PrefNavigationActions.openRoadWeather())
        }

        view.findViewById<SwitchPreferenceView>(R.id.pref_wind_particles).setOnMoreSettingsClickListener {
            navController.navigate(PrefNavigationActions.openWindParticles())
        }

        view.findViewById<SwitchPreferenceView>(R.id.pref_aqi).setOnMoreSettingsClickListener {
            navController.navigate(PrefNavigationActions.openAqi())
        }

        view.findViewById<SwitchPreferenceView>(R.id.pref_clouds).setOnMoreSettingsClickListener {
            navController.navigate(PrefNavigationActions.openClouds())
        }

        // also stores the row in warningsSwitchPrefView and still returns it for the listener
        // chain, so onResume can refresh the same view later.
        view.findViewById<SwitchPreferenceView>(R.id.pref_warnings).also {
            warningsSwitchPrefView = it
        }.setOnMoreSettingsClickListener {
            navController.navigate(PrefNavigationActions.openWarnings())
        }

        view.findViewById<SwitchPreferenceView>(R.id.pref_storm_reports).setOnMoreSettingsClickListener {
            navController.navigate(PrefNavigationActions.openStormReports())
        }

        view.findViewById<SwitchPreferenceView>(R.id.pref_surface).setOnMoreSettingsClickListener {
            navController.navigate(PrefNavigationActions.openSurface())
        }

        view.findViewById<SwitchPreferenceView>(R.id.pref_aviation).setOnMoreSettingsClickListener {
            navController.navigate(PrefNavigationActions.openAviation())
        }

        view.findViewById<SwitchPreferenceView>(R.id.pref_satellite).let {
            it.setOnMoreSettingsClickListener {
                navController.navigate(PrefNavigationActions.openSatellite())
            }
            // Unlike the warnings summary, this summary is set only when the view is created, not
            // on resume.
            it.setSummary(prefViewModel.getStringOrDefault(SatellitePrefKeys.selectedPrefKey, ""))
        }

        view.findViewById<SwitchPreferenceView>(R.id.pref_earthquakes).setOnMoreSettingsClickListener {
            navController.navigate(PrefNavigationActions.openEarthquakes())
        }

        view.findViewById<SwitchPreferenceView>(R.id.pref_wildfire).setOnMoreSettingsClickListener {
            navController.navigate(PrefNavigationActions.openWildfire())
        }
    }

    /**
     * Each linkedKeys list is a subset of its anyOfKeys. For example, aviation
     * checks five flight prefs but lists only three. warningsEnabled has no entry here;
     * updateWarningsPrefView() binds it.
     */
    override fun getPrefData(): List<PrefItem> =
        listOf(
            PrefItem.Entry(WeatherLayerPrefs.radarEnabled, R.id.pref_radar),
            PrefItem.Entry(WeatherLayerPrefs.forecastEnabled, R.id.pref_forecast),
            PrefItem.Entry(PrefKeys.eclipseStatus, R.id.pref_eclipse),
            PrefItem.Entry(WeatherLayerPrefs.roadWeatherEnabled, R.id.pref_road_weather),
            PrefItem.Entry(WeatherLayerPrefs.windParticlesEnabled, R.id.pref_wind_particles),
            PrefItem.Entry(PrefKeys.aqiForecastContoursStatus, R.id.pref_aqi),
            PrefItem.Entry(WeatherLayerPrefs.tempsEnabled, R.id.pref_temps),
            PrefItem.Entry(WeatherLayerPrefs.cloudsEnabled, R.id.pref_clouds),
            PrefItem.Entry(
                WeatherLayerPrefs.weatherOutlooksEnabled,
                R.id.pref_storm_reports,
                anyOfKeys = listOf(
                    SpcSnowPrefs.spcEnabledSetting,
                    SpcSnowPrefs.snowEnabledSetting,
                ),
                linkedKeys = listOf(
                    SpcSnowPrefs.spcEnabledSetting,
                    SpcSnowPrefs.snowEnabledSetting,
                ),
            ),
            PrefItem.Entry(PrefKeys.surfaceAnalysisStatus, R.id.pref_surface),
            PrefItem.Entry(WeatherLayerPrefs.hurricanesEnabled, R.id.pref_hurricanes),
            PrefItem.Entry(WeatherLayerPrefs.photosEnabled, R.id.pref_photos),
            PrefItem.Entry(
                WeatherLayerPrefs.aviationEnabled,
                R.id.pref_aviation,
                anyOfKeys = listOf(
                    FlightPrefs.sigmetsEnabled,
                    FlightPrefs.airmetsEnabled,
                    FlightPrefs.tfrsEnabled,
                    FlightPrefs.echoTopsEnabled,
                    FlightPrefs.flightPlanEnabled,
                ),
                linkedKeys = listOf(
                    FlightPrefs.sigmetsEnabled,
                    FlightPrefs.airmetsEnabled,
                    FlightPrefs.tfrsEnabled,
                ),
            ),
            PrefItem.Entry(PrefKeys.satelliteStatus, R.id.pref_satellite),
            PrefItem.Entry(WeatherLayerPrefs.liveStreamsEnabledSetting, R.id.pref_live_streams),
            PrefItem.Entry(WeatherLayerPrefs.earthquakesEnabledSetting, R.id.pref_earthquakes),
            PrefItem.Entry(
                WeatherLayerPrefs.wildfiresEnabled,
                R.id.pref_wildfire,
                anyOfKeys = listOf(
                    WildfirePrefs.wildfiresKnownEnabled,
                    WildfirePrefs.wildfiresHotspotsEnabled,
                    WildfirePrefs.wildfiresSmokeEnabled,
                ),
                linkedKeys = listOf(
                    WildfirePrefs.wildfiresKnownEnabled,
                )
            ),
            PrefItem.Entry(PrefKeys.extraLayerStatus, R.id.pref_extra_layer),
        )

    /**
     * The hurricane switch navigates by a raw action id instead of a PrefNavigationActions helper.
     * The purchase button opens SubscriptionActivity for Entitlement.HURRICANES. onResume decides
     * which of the two rows is visible.
     */
    private fun setupHurricanePrefs() {
        hurricaneSwitchPrefView.setOnMoreSettingsClickListener {
            navController.navigate(R.id.actionOpenHurricanes)
        }

        // requireContext throws if the fragment is no longer attached when the click arrives.
        hurricanePurchasePrefView.setOnPurchaseBtnClicked {
            SubscriptionActivity.start(requireContext(), Entitlement.HURRICANES)
        }
    }

    /**
     * Reads the stored Int code, maps it with RadarType.fromCode and uses its label as the radar
     * row's title. It then binds the picker with a callback that returns true only when it wrote a
     * new code. For example, picking PerStation without pro radar starts SubscriptionActivity for
     * PRO_RADAR and returns false, so the stored code and the title stay as they were.
     */
    private fun setupWeatherTypePref() {
        val type =
            RadarType.fromCode(prefViewModel.getIntValue(WeatherLayerPrefs.weatherAnimType))
        val summary = getString(type.labelResId)

        radarPrefView.setTitle(summary)
        weatherTypePreferenceView.bind(type) {
            when (it) {
                // Historical radar opens as its own activity, so both branches return false and
                // weatherAnimType keeps its previous code.
                RadarType.HistoricalRadar -> if (billingViewModelLazy.hasHistoricalRadar()) {
                    startActivity(Intent(requireContext(), HistoricalRadarActivity::class.java))
                    false // does not need to modify pref
                } else {
                    SubscriptionActivity.start(requireContext(), Entitlement.HISTORICAL_RADAR)
                    false
                }
                // Per-station radar is stored only with the pro radar entitlement. Storing the
                // code and retitling the row happen together so the label matches what is saved.
                RadarType.PerStation -> if (billingViewModelLazy.hasProRadar()) {
                    prefViewModel.setInt(WeatherLayerPrefs.weatherAnimType, it.code)
                    val radarSummary = getString(it.labelResId)
                    radarPrefView.setTitle(radarSummary)

                    true
                } else {
                    SubscriptionActivity.start(requireContext(), Entitlement.PRO_RADAR)
                    false
                }
                else -> {
                    // Every type other than the two paid ones is stored with no billing check.
                    prefViewModel.setInt(WeatherLayerPrefs.weatherAnimType, it.code)
                    val radarSummary = getString(it.labelResId)
                    radarPrefView.setTitle(radarSummary)

                    true
                }
            }
        }
    }

    /**
     * Sets the switch from the stored warningsEnabled value and attaches a listener that writes
     * changes back. The summary shows alertsSummaryLabel only when the tag set size is at least 1
     * and below AlertPreferencesFragment.alertTagCount.
     */
    private fun updateWarningsPrefView() {
        val alertTags =
            prefViewModel.getStringSet(TagSetPrefs.alertMapTagsSet)
        warningsSwitchPrefView.setValue(prefViewModel.getBooleanValue(WeatherLayerPrefs.warningsEnabled))
        warningsSwitchPrefView.setSummary(
            if (alertTags.size in 1 until AlertPreferencesFragment.alertTagCount) {
                alertsSummaryLabel
            } else {
                ""
            }
        )
        // This listener is set again on every resume, since this method runs from onResume. It
        // writes straight through prefViewModel.
        warningsSwitchPrefView.setChangeListener {
            prefViewModel.setBoolean(WeatherLayerPrefs.warningsEnabled, it)
        }
    }

    /**
     * Kept in the companion so the defaults can be read without a fragment instance. The
     * weatherAnimType default is an Int code that setupWeatherTypePref passes to
     * RadarType.fromCode.
     */
    companion object {
        /**
         * Covers every key in getPrefData, plus weatherAnimType (an Int code) and warningsEnabled,
         * which are bound by hand above. Every other value is a Boolean. Only radar, forecast and
         * earthquakes default to on.
         */
        val defaultValues: Map<PrefKey, Any> = mapOf(
            WeatherLayerPrefs.weatherAnimType to 3,
            WeatherLayerPrefs.radarEnabled to true,
            WeatherLayerPrefs.forecastEnabled to true,
            PrefKeys.eclipseStatus to false,

            WeatherLayerPrefs.roadWeatherEnabled to false,
            WeatherLayerPrefs.windParticlesEnabled to false,

            WeatherLayerPrefs.tempsEnabled to false,
            WeatherLayerPrefs.cloudsEnabled to false,
            WeatherLayerPrefs.warningsEnabled to false,

            WeatherLayerPrefs.weatherOutlooksEnabled to false,
            WeatherLayerPrefs.hurricanesEnabled to false,
            WeatherLayerPrefs.photosEnabled to false,

            WeatherLayerPrefs.aviationEnabled to false,
            WeatherLayerPrefs.liveStreamsEnabledSetting to false,
            WeatherLayerPrefs.earthquakesEnabledSetting to true,

            WeatherLayerPrefs.wildfiresEnabled to false,
            PrefKeys.aqiForecastContoursStatus to false,
            PrefKeys.surfaceAnalysisStatus to false,
            PrefKeys.satelliteStatus to false,
            PrefKeys.extraLayerStatus to false,
        )
    }

}
