/*
 * Answers the Tectonic map engine's preference queries by translating each Tectonic key into
 * values drawn from the app's PrefRepository, a FileStore, billing state, build info and remote
 * WuConfig. A table of shims, indexed by Tectonic key name, gives each key a direct Android key, a
 * computed value function, or both, along with the keys it depends on. The typed getters try a
 * per-key cache first, then the shim's function, then its Android key, and finally the raw
 * repository value. They report type mismatches and unknown keys instead of failing. In the other
 * direction, repository, file-store and WuConfig changes become onPrefChanged calls on the
 * attached TectonicMapView, expanded through the dependency index so that derived keys are
 * refreshed as well.
 */
package com.ralnovik.android.myradar.tectonic

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.collection.ArraySet
import app.prefs2.BaseLayerPrefs
import app.prefs2.CloudPrefs
import app.prefs2.EarthquakePrefs
import app.prefs2.FlightPrefs
import app.prefs2.HurricanePrefs
import app.prefs2.MapPrefs
import app.prefs2.OrbitPrefs
import app.prefs2.RadarPrefs
import app.prefs2.SpcSnowPrefs
import app.prefs2.ThemeKeys
import app.prefs2.WarningAlphaPrefs
import app.prefs2.WeatherLayerPrefs
import app.prefs2.WildfirePrefs
import com.ralnovik.android.config.WuConfig
import com.ralnovik.android.myradar.aviation.viewmodel.ArrivalTimePrefKeys
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.filestore.FileStore
import com.ralnovik.android.myradar.prefs.model.PrefKey
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.tectonic.TectonicPreferenceDelegate
import com.ralnovik.android.tectonic.android.TectonicMapView
import com.ralnovik.android.util.logOrThrow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Date
import java.util.Locale

/**
 * The opt-in is needed for flatMapConcat in the change observer. Construction immediately starts
 * collectors in mainScope, so mainScope's lifetime bounds how long change notifications keep
 * flowing.
 */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class MyRadarTectonicPrefs(
    context: Context,
    private val prefRepository: PrefRepository,
    private val fileStore: FileStore,
    private val myRadarBilling: MyRadarBilling,
    private val wuConfig: WuConfig,
    private val mainScope: CoroutineScope
) : TectonicPreferenceDelegate {

    /**
     * Names must be unique, because shimsByKey keeps only the last shim for a repeated name. A
     * second PrefKey argument names the Android key the value is read from. A lambda computes the
     * value, and the PrefKeys after the lambda are dependencies whose changes re-notify this key.
     * For example, latitude and longitude default to NaN when unset and re-notify when the base
     * layer changes. Favorites default to "[]". Loop lengths truncate the stored radarLayers
     * float, so 6.9f becomes 6.
     */
    private val shims = listOf<Shim>(
        Shim(PrefKeys.mapFollowLocation, MapPrefs.followMyLocation),
        Shim(PrefKeys.movieFileName),
        Shim(PrefKeys.globeEnabled),

        Shim(
            PrefKeys.locationLatitude,
            { prefRepository.get(PrefKeys.locationLatitude, Float.NaN) },
            BaseLayerPrefs.baseLayerName, PrefKeys.locationLatitude
        ),
        Shim(
            PrefKeys.locationLongitude,
            { prefRepository.get(PrefKeys.locationLongitude, Float.NaN) },
            BaseLayerPrefs.baseLayerName, PrefKeys.locationLongitude
        ),

        Shim(PrefKeys.forecastStatus, WeatherLayerPrefs.forecastEnabled),
        Shim(
            PrefKeys.favoriteLocations,
            { prefRepository.get(PrefKeys.favoriteLocations, "[]") },
            BaseLayerPrefs.baseLayerName, PrefKeys.favoriteLocations
        ),

        Shim(PrefKeys.locale, { Locale.getDefault().toLanguageTag() }),
        Shim(PrefKeys.mapTileType2, BaseLayerPrefs.baseLayerName),
        Shim(PrefKeys.weatherAnimationStatus, WeatherLayerPrefs.radarEnabled),
        Shim(PrefKeys.weatherAnimationUseGlobalRadar),

        Shim(PrefKeys.faultsPlatesStatus2),
        Shim(PrefKeys.weatherAnimationType, WeatherLayerPrefs.weatherAnimType),
        Shim(PrefKeys.weatherAnimationScrubberStatus),
        Shim(PrefKeys.weatherAnimationScrubber),
        Shim(PrefKeys.futureRadarStatus2),

        Shim(
            PrefKeys.weatherAnimationPerStationLoopLength,
            { prefRepository.get(RadarPrefs.radarLayers, 0f).toInt() },
            RadarPrefs.radarLayers
        ),
        Shim(
            PrefKeys.weatherAnimationPerStationFrameInterval,
            { prefRepository.getRequiredInt(RadarPrefs.radarInterval) },
            RadarPrefs.radarInterval
        ),
        Shim(PrefKeys.weatherAnimationPerStationSpeed, RadarPrefs.animateRate),
        Shim(PrefKeys.weatherAnimationPerStationOpacity, RadarPrefs.radarAlpha),
        Shim(PrefKeys.weatherAnimationPerStationStationId),

        Shim(PrefKeys.weatherAnimationPerStationProduct),
        Shim(PrefKeys.weatherAnimationPerStationElevation),

        Shim(
            PrefKeys.weatherAnimationSdRadarLoopLength,
            { prefRepository.get(RadarPrefs.radarLayers, 0f).toInt() },
            RadarPrefs.radarLayers
        ),
        Shim(
            PrefKeys.weatherAnimationSdRadarFrameInterval,
            { prefRepository.getRequiredInt(RadarPrefs.radarInterval) },
            RadarPrefs.radarInterval
        ),
        Shim(PrefKeys.weatherAnimationSdRadarSpeed, RadarPrefs.animateRate),
        Shim(PrefKeys.weatherAnimationSdRadarOpacity, RadarPrefs.radarAlpha),

        Shim(
            PrefKeys.weatherAnimationHdRadarLoopLength,
            { prefRepository.get(RadarPrefs.radarLayers, 0f).toInt() },
            RadarPrefs.radarLayers
        ),
        Shim(
            PrefKeys.weatherAnimationHdRadarFrameInterval,
            { prefRepository.getRequiredInt(RadarPrefs.radarInterval) },
            RadarPrefs.radarInterval
        ),
        Shim(PrefKeys.weatherAnimationHdRadarSpeed, RadarPrefs.animateRate),
        Shim(PrefKeys.weatherAnimationHdRadarOpacity, RadarPrefs.radarAlpha),

        Shim(
            PrefKeys.weatherAnimationMorphRadarLoopLength,
            { prefRepository.get(RadarPrefs.radarLayers, 0f).toInt() },
            RadarPrefs.radarLayers
        ),
        Shim(PrefKeys.weatherAnimationMorphRadarSpeed, RadarPrefs.animateRate),
        Shim(PrefKeys.weatherAnimationMorphRadarOpacity, RadarPrefs.radarAlpha),

        Shim(PrefKeys.weatherAnimationHeatSpeed, RadarPrefs.animateRate),

        Shim(PrefKeys.aqiForecastContoursStatus),
        Shim(PrefKeys.aqiForecastContoursAlpha),

        Shim(
            PrefKeys.lightningMarkersStatus,
            {
                // Markers show only when both their own flag and lightningEnabled are true.
                // radarEnabled is also listed as a dependency, so toggling radar re-sends this key
                // even though the value reads only the two flags.
                prefRepository.get(PrefKeys.lightningMarkersStatus, false)
                        && prefRepository.get(RadarPrefs.lightningEnabled, false)
            },
            WeatherLayerPrefs.radarEnabled,
            RadarPrefs.lightningEnabled,
            PrefKeys.lightningMarkersStatus
        ),
        Shim(
            PrefKeys.lightningEffectStatus,
            {
                // Same rule as the marker shim, applied to the lightning effect flag.
                prefRepository.get(PrefKeys.lightningEffectStatus, false)
                        && prefRepository.get(RadarPrefs.lightningEnabled, false)
            },
            WeatherLayerPrefs.radarEnabled,
            RadarPrefs.lightningEnabled,
            PrefKeys.lightningEffectStatus
        ),
        Shim(PrefKeys.temperatureStatus, WeatherLayerPrefs.tempsEnabled),
        Shim(PrefKeys.temperatureUnit, MapPrefs.temperatureUnits),
        Shim(
            PrefKeys.stormCentersStatus,
            {
                // Storm centers also need radar on: radarEnabled=true with stormCenters=false
                // yields false.
                prefRepository.get(WeatherLayerPrefs.radarEnabled, false)
                        && prefRepository.get(RadarPrefs.stormCenters, false)
            },
            WeatherLayerPrefs.radarEnabled, RadarPrefs.stormCenters
        ),
        Shim(
            PrefKeys.warningsStatus,
            { prefRepository.get(WeatherLayerPrefs.warningsEnabled, false) },
            WeatherLayerPrefs.warningsEnabled
        ),
        Shim(PrefKeys.warningsAlpha, WarningAlphaPrefs.warningAlpha),
        Shim(PrefKeys.warningsEnabledTags4),
        Shim(PrefKeys.warningsLastPushNotificationReceiptTime),
        Shim(
            PrefKeys.watchesStatus,
            { prefRepository.get(WeatherLayerPrefs.warningsEnabled, false) },
            WeatherLayerPrefs.warningsEnabled
        ),
        Shim(PrefKeys.watchesAlpha, WarningAlphaPrefs.watchAlpha),
        Shim(PrefKeys.fillWatchesStatus),

        Shim(
            PrefKeys.wildfiresStatus,
            {
                // Wildfires show only when both the known-enabled flag and the layer toggle are
                // set; either one unset counts as false.
                prefRepository.get(WildfirePrefs.wildfiresKnownEnabled, false)
                        && prefRepository.get(WeatherLayerPrefs.wildfiresEnabled, false)
            },
            WeatherLayerPrefs.wildfiresEnabled, WildfirePrefs.wildfiresKnownEnabled
        ),
        Shim(PrefKeys.wildfiresMode, WildfirePrefs.wildfiresSizeSetting),
        Shim(
            PrefKeys.spcStatus,
            {
                // The SPC outlook needs both its own setting and the shared weatherOutlooksEnabled
                // toggle. Snow depends on that toggle too, so a single change to it re-notifies
                // both keys.
                prefRepository.get(SpcSnowPrefs.spcEnabledSetting, false)
                        && prefRepository.get(WeatherLayerPrefs.weatherOutlooksEnabled, false)
            },
            SpcSnowPrefs.spcEnabledSetting, WeatherLayerPrefs.weatherOutlooksEnabled
        ),
        Shim(PrefKeys.spcOpacity, SpcSnowPrefs.spcOpacitySetting),
        Shim(
            PrefKeys.snowStatus,
            {
                prefRepository.get(SpcSnowPrefs.snowEnabledSetting, false)
                        && prefRepository.get(WeatherLayerPrefs.weatherOutlooksEnabled, false)
            },
            SpcSnowPrefs.snowEnabledSetting, WeatherLayerPrefs.weatherOutlooksEnabled
        ),
        Shim(PrefKeys.snowOpacity, SpcSnowPrefs.snowOpacitySetting),
        Shim(PrefKeys.weatherPhotosStatus, WeatherLayerPrefs.photosEnabled),
        Shim(PrefKeys.weatherPhotosUserUrl),
        Shim(PrefKeys.weatherUserPhotoUploads),

        Shim(PrefKeys.liveStreamStatus, WeatherLayerPrefs.liveStreamsEnabledSetting),
        Shim(
            PrefKeys.hurricanesStatus,
            { prefRepository.get(WeatherLayerPrefs.hurricanesEnabled, false) },
            WeatherLayerPrefs.hurricanesEnabled
        ),
        Shim(PrefKeys.hurricanesOpacity, HurricanePrefs.hurricaneOpacitySetting),
        Shim(PrefKeys.hurricanesMode, HurricanePrefs.hurricaneConeToggleSetting),
        Shim(PrefKeys.hurricanesLiteStatus, { !myRadarBilling.hasHurricanes() }),
        Shim(PrefKeys.hurricaneActiveId),
        Shim(PrefKeys.earthquakesStatus, WeatherLayerPrefs.earthquakesEnabledSetting),
        Shim(PrefKeys.earthquakesRecency, EarthquakePrefs.earthquakesRecencySetting),
        Shim(PrefKeys.earthquakesSeverity, EarthquakePrefs.earthquakesSeveritySetting),

        Shim(PrefKeys.earthquakeMarkersShouldShrink, { isProVersion() || isDebugBuild() }),

        Shim(
            PrefKeys.faultsPlatesStatus,
            {
                // Here the earthquakes default is true. When that setting has never been stored,
                // the faults layer follows faultsPlatesStatus alone; an explicit false for
                // earthquakes hides it.
                prefRepository.get(WeatherLayerPrefs.earthquakesEnabledSetting, true)
                        && prefRepository.get(PrefKeys.faultsPlatesStatus, false)
            },
            WeatherLayerPrefs.earthquakesEnabledSetting, PrefKeys.faultsPlatesStatus
        ),
        Shim(PrefKeys.faultsPlatesOpacity),
        Shim(PrefKeys.cloudsStatus, WeatherLayerPrefs.cloudsEnabled),
        Shim(PrefKeys.cloudsOpacity, CloudPrefs.cloudsAlpha),
        Shim(PrefKeys.cloudsTileType, CloudPrefs.cloudsType),
        Shim(PrefKeys.surfaceAnalysisStatus),
        Shim(PrefKeys.surfaceAnalysisOpacity),
        Shim(
            PrefKeys.airmetsStatus,
            {
                // Each aviation sub-layer (AIRMETs here, and SIGMETs, TFRs and echo tops further
                // down) also requires aviationEnabled. As a result, the dependentKeys entry for
                // aviationEnabled fans out to all of them plus flightIdentifier.
                prefRepository.get(FlightPrefs.airmetsEnabled, false)
                        && prefRepository.get(WeatherLayerPrefs.aviationEnabled, false)
            },
            FlightPrefs.airmetsEnabled, WeatherLayerPrefs.aviationEnabled
        ),
        Shim(
            PrefKeys.sigmetsStatus,
            {
                prefRepository.get(FlightPrefs.sigmetsEnabled, false)
                        && prefRepository.get(WeatherLayerPrefs.aviationEnabled, false)
            },
            FlightPrefs.sigmetsEnabled, WeatherLayerPrefs.aviationEnabled
        ),
        Shim(
            PrefKeys.flightIdentifier,
            {
                // The flight number is exposed when either the flight plan and aviation layers are
                // both on, or a recent arrival time coexists with airports being enabled.
                val flightPlanEnabled = prefRepository.get(FlightPrefs.flightPlanEnabled, false)
                val aviationsEnabled = prefRepository.get(WeatherLayerPrefs.aviationEnabled, false)
                val airportsEnabled = prefRepository.get(MapPrefs.airportsEnabled, false)
                // Recent means within the last 30 minutes, i.e. 30 * 60 * 1000 = 1,800,000 ms
                // before now, so the stored default of 0 is never recent. The check runs only when
                // the value is read, so nothing re-notifies the key when the window lapses.
                val arrivalTime = prefRepository.get(ArrivalTimePrefKeys.arrivalTimeKey, 0L) > Date().time - 30L * 60 * 1000
                // && binds tighter than ||, so this evaluates as (plan && aviation) || (recent
                // arrival && airports). For example, an arrival 10 minutes ago with airports on
                // returns the number even with aviation off.
                if (flightPlanEnabled && aviationsEnabled || arrivalTime && airportsEnabled) {
                    // An unset flight number yields an empty string, the same result as the
                    // disabled case.
                    prefRepository.getOrNull(FlightPrefs.flightNumberSetting) ?: ""
                } else ""
            },
            FlightPrefs.flightPlanEnabled,
            WeatherLayerPrefs.aviationEnabled,
            ArrivalTimePrefKeys.arrivalTimeKey,
            MapPrefs.airportsEnabled,
            FlightPrefs.flightNumberSetting
        ),
        Shim(
            PrefKeys.tfrStatus,
            {
                prefRepository.get(FlightPrefs.tfrsEnabled, false)
                        && prefRepository.get(WeatherLayerPrefs.aviationEnabled, false)
            },
            FlightPrefs.tfrsEnabled, WeatherLayerPrefs.aviationEnabled
        ),
        Shim(
            PrefKeys.echoTopsStatus,
            {
                prefRepository.get(FlightPrefs.echoTopsEnabled, false)
                        && prefRepository.get(WeatherLayerPrefs.aviationEnabled, false)
            },
            FlightPrefs.echoTopsEnabled, WeatherLayerPrefs.aviationEnabled
        ),
        Shim(
            PrefKeys.eclipseStatus
        ),
        Shim(PrefKeys.windStatus, WeatherLayerPrefs.windParticlesEnabled),
        Shim(PrefKeys.windPalette, ThemeKeys.windPalette),
        Shim(PrefKeys.windOpacity, ThemeKeys.windOpacity),
        Shim(PrefKeys.windHeightType, ThemeKeys.windHeightType),

        Shim(PrefKeys.dynamicMarkersStatus, {
            // Dynamic markers are on only for users who have neither the no-ads purchase nor the
            // pro package.
            !myRadarBilling.hasNoAds() && !isProVersion()
        }),

        Shim(PrefKeys.satelliteStatus),
        Shim(PrefKeys.satelliteTleUrl),
        Shim(PrefKeys.satelliteFarFuturePredictionDays, {
                // The boolean orbit setting is reported as a day count of 1f or 0f.
                if (prefRepository.get(OrbitPrefs.projectAdditionalOrbit, false)) 1f else 0f
        }, OrbitPrefs.projectAdditionalOrbit),

        Shim(PrefKeys.localRouteStatus),
        Shim(PrefKeys.localRouteGeoJsonContent),

        PrefKeyShim(PrefKeys.routeWxRouteData),

        Shim(PrefKeys.routeWx2DataSourceVersion, { wuConfig.wuResources.version }),
        Shim(PrefKeys.routeWxStatus, { wuConfig.wuResources.version > 0 }),
        Shim(PrefKeys.routeWx2Status, WeatherLayerPrefs.roadWeatherEnabled),
        Shim(PrefKeys.routeWx2Mode),

        Shim(PrefKeys.routeExtraStatus),

        Shim(
            PrefKeys.hotspotStatus,
            {
                // Hotspots need both their own flag and the wildfire layer toggle; smoke follows
                // the same rule.
                prefRepository.get(WildfirePrefs.wildfiresHotspotsEnabled, false) && prefRepository.get(
                    WeatherLayerPrefs.wildfiresEnabled,
                    false
                )
            },
            WeatherLayerPrefs.wildfiresEnabled, WildfirePrefs.wildfiresHotspotsEnabled
        ),
        Shim(
            PrefKeys.smokeStatus,
            {
                prefRepository.get(WildfirePrefs.wildfiresSmokeEnabled, false) && prefRepository.get(
                    WeatherLayerPrefs.wildfiresEnabled,
                    false
                )
            },
            WeatherLayerPrefs.wildfiresEnabled, WildfirePrefs.wildfiresSmokeEnabled
        ),

        Shim(PrefKeys.hurricaneLocalStatementsFeatureFlag, { wuConfig.wuCapabilities.supportsWxStatements() }),
        Shim(PrefKeys.specialWeatherStatementsFeatureFlag, { wuConfig.wuCapabilities.supportsSpecialWeatherStatements() }),
        Shim(PrefKeys.hurricanesTectonicModuleVersion, { wuConfig.wuResources.hurricanesMapModuleVersion }),
        Shim(PrefKeys.hurricanesHistoricalModuleVersion, { wuConfig.wuResources.hurricanesHistoryVersion }),
        Shim(PrefKeys.faultsPlatesFeatureFlag, { wuConfig.wuCapabilities.supportsFaults() }),
        Shim(PrefKeys.routeWx2FeatureFlag, { wuConfig.wuCapabilities.supportsRouteWeather() }),
        Shim(PrefKeys.powerOutagesFeatureFlag, { wuConfig.wuCapabilities.supportsPowerOutagesWind() }),
        Shim(PrefKeys.hotspotFeatureFlag, { wuConfig.wuCapabilities.supportsHotspots() }),
        Shim(PrefKeys.smokeFeatureFlag, { wuConfig.wuCapabilities.supportsSmoke() })
    )

    // shims looked up by Tectonic key name
    private val shimsByKey = HashMap(
        shims.associateBy { it.tectonicKey.name }
    )

    /**
     * Lookup order is the cache, then the shim's value function, then the shim's Android key, then
     * 0. Keys without a shim fall back to converting the raw repository entry.
     */
    override fun getIntPreference(key: String): Int {
        getIndividualCachedValue<Int>(key)?.let { return it }

        shimsByKey[key]?.let {
            val tectonicKey = it.tectonicKey

            // If a shim's Tectonic key is not an IntKey, the mismatch is reported and 0 is
            // returned without consulting the value function.
            tectonicKey.takeUnless { it is PrefKey.IntKey }?.let {
                reportTectonicPrefError("Expected integer type for Tectonic key: $key but got $it")
                return 0
            }
            (it.valueFunction(this) as? Int)?.let { return it }
            // A function result that is not an Int, including null, falls through to the Android
            // key. That key must itself be an IntKey, otherwise the result is 0.
            return it.androidKey?.let b@ {
                if (it !is PrefKey.IntKey) {
                    reportTectonicPrefError("Expected integer type for pref key: $key but got $it")
                    return@b null
                }
                prefRepository.get(it, 0)
            } ?: 0
        } ?: run {
            reportTectonicPrefError("Unexpected Tectonic integer key: $key")
            // Unknown keys are reported and then still read from the raw repository map.
            return parseIntFallback(key)
        }
    }

    /**
     * Reports whether the key is known anywhere (cache, shim table or repository), not its stored
     * value, so a stored false still yields true.
     */
    override fun getBooleanPreference(key: String): Boolean =
        synchronized(prefCache) { prefCache.containsKey(key) }
                || shimsByKey.containsKey(key)
                || prefRepository.contains(key)

    /**
     * Follows the same lookup order as getIntPreference, with 0f defaults. Unknown keys read the
     * repository float directly rather than converting the raw map entry.
     */
    override fun getFloatPreference(key: String): Float {
        getIndividualCachedValue<Float>(key)?.let { return it }

        shimsByKey[key]?.let {
            val tectonicKey = it.tectonicKey

            tectonicKey.takeUnless { it is PrefKey.FloatKey }?.let {
                reportTectonicPrefError("Expected float type for Tectonic key: $key but got $it")
                return 0f
            }

            (it.valueFunction(this) as? Float)?.let { return it }
            return it.androidKey?.let b@ {
                if (it !is PrefKey.FloatKey) {
                    reportTectonicPrefError("Expected float type for pref key: $key but got $it")
                    return@b null
                }
                prefRepository.get(it, 0f)
            } ?: 0f
        } ?: run {
            reportTectonicPrefError("Unexpected Tectonic float key: $key")
            return prefRepository.getFloat(key, 0f)
        }
    }

    /**
     * Unlike the int and float getters, a type mismatch on the Tectonic key is only reported, and
     * the lookup still proceeds.
     */
    override fun isPreferenceEnabled(key: String): Boolean {
        // Queried keys whose names contain "StatusKey" are remembered, so invalidateStatusPrefs
        // can re-send them when WuConfig, the pid key or the base layer changes. ArraySet ignores
        // duplicates.
        if (key.contains("StatusKey")) synchronized(statusKeys) { statusKeys.add(key) }

        val shim = shimsByKey[key]
        shim?.let {
            (it.tectonicKey as? PrefKey.BooleanKey) ?: reportTectonicPrefError("Expected boolean type for Tectonic key: $key but got ${it.tectonicKey}")
        }

        // Resolution order is a cached Boolean, then the shim's function result, then the shim's
        // BooleanKey in the repository, then false. With no shim, the repository boolean under the
        // raw key is used.
        val value = getIndividualCachedValue<Boolean>(key)
            ?: shim?.run {
                valueFunction(this@MyRadarTectonicPrefs) as? Boolean ?: androidKey?.let b@ {
                    if (it !is PrefKey.BooleanKey) {
                        reportTectonicPrefError("Expected boolean type for pref key: $key but got $it")
                        return@b null
                    }
                    prefRepository.get(it, false)
                } ?: false
            } ?: run {
                reportTectonicPrefError("Unexpected Tectonic boolean key: $key")
                prefRepository.getBoolean(key, false)
            }

        return value
    }

    /**
     * The shim path returns from inside the let, so the final repository read is reached only for
     * keys that have no shim.
     */
    override fun getStringPreference(key: String): String {
        getIndividualCachedValue<String>(key)?.let { return it }

        shimsByKey[key]?.let {
            val tectonicKey = it.tectonicKey

            tectonicKey.takeUnless { it is PrefKey.StringKey }?.let {
                reportTectonicPrefError("Expected string type for Tectonic key: $key but got $it")
                return ""
            }

            // PrefKeyShim values live in the FileStore rather than the repository. They are read
            // by blocking the calling thread on the suspending get until it completes.
            return when (it) {
                is PrefKeyShim -> runBlocking { fileStore.get(tectonicKey as PrefKey.StringKey, "") }
                else -> it.valueFunction(this@MyRadarTectonicPrefs) as? String ?: it.androidKey?.let b@ {
                    if (it !is PrefKey.StringKey) {
                        reportTectonicPrefError("Expected string type for pref key: $key but got $it")
                        return@b null
                    }
                    prefRepository.get(it, "")
                } ?: ""
            }
        } ?: reportTectonicPrefError("Unexpected Tectonic string key: $key")

        // This read is the fallback for unknown keys, after the error has been reported.
        return prefRepository.getStringOrDefault(key, "")
    }

    /**
     * Set from outside this class. While it is null, change notifications are dropped rather than
     * queued. Already-launched deliveries re-read it, so a view cleared later receives nothing.
     */
    var tectonicMapView: TectonicMapView? = null
    /**
     * The pro edition is detected by the package name suffix, computed once on first use.
     */
    private val proVersionLazy = lazy { context.packageName.endsWith(".pro") }
    /**
     * Reads the debuggable flag from the installed application info. It also determines the flag
     * handed to logOrThrow when errors are reported.
     */
    private val debugBuildLazy = lazy { (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 }

    // lets us unpack dependent keys later when firing pref change notifications
    private var dependentKeys = HashMap<String, MutableList<String>>()

    // synchronize writes as needed
    private val prefCache = HashMap<String, Any?>()

    /**
     * Holds the status keys seen by isPreferenceEnabled. Both the writer and the reader
     * synchronize on this set.
     */
    private val statusKeys = ArraySet<String>()

    /**
     * This block must stay below the fields it uses. Kotlin runs initializers in declaration
     * order, so dependentKeys, prefCache and statusKeys are already set when indexing and the
     * observers start.
     */
    init {
        indexDependentKeys()
        startObservingSharedPrefChanges()

        // Every WuConfig emission re-sends the recorded status keys. Many shims compute from
        // wuConfig but declare no dependencies, so this is their only refresh path.
        mainScope.launch { wuConfig.wuFlow.collect { invalidateStatusPrefs() } }
    }

    /**
     * Inverts the shim dependencies: for each dependency name, it collects the Tectonic names that
     * must be re-sent. For example, RadarPrefs.lightningEnabled maps to both the lightning marker
     * and lightning effect keys.
     */
    private fun indexDependentKeys() {
        shimsByKey.forEach { (_, shim) ->
            shim.dependencies?.forEach {
                dependentKeys.getOrPut(it.name, { mutableListOf() }).add(shim.tectonicKey.name)
            }
        }
    }

    /**
     * Turns one changed key name into the list of Tectonic keys to refresh.
     */
    private fun generateAndSendPrefChangeNotifications(changedKey: String) {
        if (tectonicMapView == null) return

        val prefKeys: MutableList<String> = arrayListOf()

        synchronized(prefKeys) {
            // The changed name itself is forwarded only if it contains "Key"; other names reach
            // the map only through their dependents. No deduplication happens, so a key that is
            // both forwarded and its own dependent is sent twice.
            if (changedKey.contains("Key")) prefKeys.add(changedKey)
            dependentKeys[changedKey]?.let { prefKeys.addAll(it) }
        }

        // Delivery is deferred to mainScope, so onPrefChanged runs there rather than on the
        // collector's call stack.
        mainScope.launch { prefKeys.forEach { tectonicMapView?.onPrefChanged(it) } }
    }

    /**
     * This is a reified cast: a cached value of a different type yields null, and the caller
     * continues with its normal lookup. prefCache is read under its lock.
     */
    private inline fun <reified T> getIndividualCachedValue(key: String): T? =
        synchronized(prefCache) { prefCache[key] } as? T

    /**
     * Examples: a stored "12" gives 12, "abc" gives 0, an Int 5 gives 5, and a Long, a Float or a
     * missing entry gives 0.
     */
    private fun parseIntFallback(key: String): Int {
        return prefRepository.getAll()[key].let {
            when (it) {
                is String -> it.toIntOrNull() ?: 0
                is Int -> it
                else -> 0
            }
        }
    }

    /**
     * Snapshots statusKeys under the lock, so onPrefChanged runs without holding it and later
     * additions don't disturb the iteration.
     */
    private fun invalidateStatusPrefs() {
        mainScope.launch {
            val statusKeysCopy = synchronized(statusKeys) { statusKeys.toList() }
            statusKeysCopy.forEach { tectonicMapView?.onPrefChanged(it) }
        }
    }

    private fun isDebugBuild(): Boolean = debugBuildLazy.value

    private fun isProVersion(): Boolean = proVersionLazy.value

    private fun startObservingSharedPrefChanges() {
        mainScope.launch {
            // A change to the pid key or the base layer name re-sends every recorded status key.
            prefRepository.getValueChangeFlowForPrefKeys(listOf(WuConfig.pidKey, BaseLayerPrefs.baseLayerName))
                .collect { invalidateStatusPrefs() }
        }

        mainScope.launch {
            // Each repository change batch is flattened, in order, into individual key names and
            // merged with FileStore change names. Both streams feed the same notification path.
            merge(prefRepository.getValueChangeFlowForAllKeys().flatMapConcat { changed -> changed.keys.map { it.name }.asFlow() },
                fileStore.changes.map { it.name })
                .collect { generateAndSendPrefChangeNotifications(it) }
        }
    }

    private fun reportTectonicPrefError(msg: String) {
        // Reporting is asynchronous on mainScope, so getters return their default immediately.
        // Whatever logOrThrow does with the debug flag happens in that coroutine, not in the
        // getter's caller.
        mainScope.launch { logOrThrow(isDebugBuild(), msg) }
    }
}
