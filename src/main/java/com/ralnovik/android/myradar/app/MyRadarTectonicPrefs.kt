/*
 * Serves preference values to the Tectonic map engine through its delegate interface, backed by
 * Android preferences. Every getter looks in the raw Tectonic prefs from the config flow first,
 * then in a table of shims, then in the Android prefs under the same key. A shim either points to
 * a stored Android key or computes its value from several prefs, access checks or other sources. A
 * reverse index from Android keys to dependent Tectonic keys turns one stored change into
 * notifications for every key derived from it. Coroutines on mainScope watch the config flow and
 * the repository and forward changes to mapView, which must be assigned before any notification
 * reaches the map.
 */
package com.ralnovik.android.myradar.app

import access.AccessChecks
import android.content.Context
import collection.KeySet
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.config.WuConfig
import com.ralnovik.android.myradar.photos.api.PhotoDataSource
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.tectonic.FWMapView
import com.ralnovik.android.tectonic.TectonicPreferenceDelegate
import device.DeviceIdentity
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import locale.BingLocale
import logging.ErrorLogger

/**
 * Manages the raw preference storage and translation of shared keys to
 * Tectonic expected keys and their new values.
 */
class MyRadarTectonicPrefs(
    context: Context,
    private val prefRepository: PrefRepository,
    private val myRadarBilling: MyRadarBilling,
    private val wuConfig: WuConfig,
    private val mainScope: CoroutineScope,
    private val photoDataSource: PhotoDataSource
) : TectonicPreferenceDelegate {

    /**
     * Null until assigned from outside. Every notification path checks it when it runs and skips
     * when it is null, so changes made before assignment are dropped rather than queued.
     */
    @JvmField
    var mapView: FWMapView? = null

    /**
     * Shim is a class that translates a preference key that Android supports into a key that the
     * TectonicPreferenceDelegate expects. Including within that shim what kind of value processing
     * needs to be applied to that key for Tectonic to work as expected, and the types of fields to
     * watch to know when those preferences have changed.
     */
    private class Shim {
        /**
         * Key under which the engine asks for this value; shimsByKey is built from it.
         */
        private val tectonicKey: String
        /**
         * Null for computed shims. Getters then fall back to a typed default (0, false, "" or 0f)
         * instead of reading a stored key.
         */
        private val androidKeyResource: String?
        private val valueFunction: (MyRadarTectonicPrefs) -> Any
        /**
         * Android keys whose change must produce a notification for tectonicKey.
         * initDependencyIndex inverts these into dependentKeys.
         */
        private val dependencies: List<String>

        /**
         * Shim for getting Android Pref/SharedPrefs. By specifying a key in android world, we can
         * get the changes and dependencies directly mapped
         *
         * @param tectonicKey Tectonic Key that this converts Android pref data to
         * @param androidKeyResource Android Key name that will be used for underlying pref and dependencies
         */
        constructor(tectonicKey: String, androidKeyResource: String) {
            this.tectonicKey = tectonicKey
            this.androidKeyResource = androidKeyResource
            // The empty lambda returns Unit, so the "as? Int/Boolean/String/Float" casts in the
            // getters fail and they read androidKeyResource instead.
            this.valueFunction = {}
            // Listening to the mapped key alone is enough, because it is the only source of the
            // value.
            this.dependencies = listOf(androidKeyResource)
        }

        /**
         * Shim for (optionally) Android raw pref and other complicated data type. By specifying this,
         * we get a shim that will translate an Android key into a Tectonic friendly one. And we can
         * specify any Android keys it watches that if either change, we need to notify about the key
         * change.
         *
         * @param tectonicKey Tectonic Key that this converts Android pref data to
         * @param valueFunction Function to get modified value stored under this key
         * @param dependencies Any dependencies in Android land that if changes, we also need to
         * notify dependants on that change
         */
        constructor(
            tectonicKey: String,
            valueFunction: (MyRadarTectonicPrefs) -> Any,
            vararg dependencies: String
        ) {
            this.tectonicKey = tectonicKey
            this.valueFunction = valueFunction
            this.androidKeyResource = null
            // Dependencies may be empty, as with kLocaleKey or the constant feature flags. Such
            // keys are then never re-sent on Android pref changes, only by the config flow.
            this.dependencies = dependencies.toList()
        }

        fun getAndroidKeyResource(): String? {
            return androidKeyResource
        }

        fun getDependencies(): List<String> {
            return dependencies
        }

        fun getTectonicKey(): String {
            return tectonicKey
        }

        fun getValueFunction(): (MyRadarTectonicPrefs) -> Any {
            return valueFunction
        }
    }

    /**
     * Lazy, so the device identity is queried once, on the first checkProVersion call.
     */
    private val isProVersion = lazy {
        DeviceIdentity.isProVersion(context)
    }

    /**
     * Lambdas refer to this instance as "this", or as "it" where the engine's instance is passed.
     * They run at lookup time, not while the list is built. Dependency lists may name keys a
     * lambda never reads, such as radar_enabled for the lightning keys, only so that toggling them
     * re-notifies.
     */
    private val baseShims = listOf(
        Shim("kMapFollowLocationKey", "map_follow_my_location"),
        Shim("kTemperatureUnitKey", "temperature_units"),
        Shim("kCloudsOpacityKey", "clouds_alpha"),
        Shim("kCloudsTileTypeKey", "clouds_type_2"),
        Shim("kMapTileType2Key", "base_layer_name"),
        Shim("kForecastStatusKey", "forecast_enabled"),
        Shim("kWindPaletteKey", "wind_palette"),
        Shim("kWindOpacityKey", "wind_opacity"),
        Shim("kWarningsAlphaKey", "warning_alpha"),
        Shim("kWatchesAlphaKey", "watch_alpha"),

        Shim("kWeatherAnimationScrubberKey", "kWeatherAnimationScrubberKey"),
        Shim("kWeatherAnimationScrubberStatusKey", "kWeatherAnimationScrubberStatusKey"),
        Shim("kEarthquakesSeverityKey", "earthquakes_severity_setting"),
        Shim("kEarthquakesRecencyKey", "earthquakes_recency_setting"),
        Shim("kSpcOpacityKey", "spc_opacity_setting"),
        Shim("kSnowOpacityKey", "snow_opacity_setting"),
        Shim("kWeatherAnimationSdRadarLoopLengthKey", {
            // Stored as a float and truncated, so 6.0f gives 6 and 7.9f gives 7. A missing pref
            // gives 0.
            val prefResult = prefRepository.getFloat("radar_layers", 0f)
            prefResult.toInt()
        }, "radar_layers"),
        Shim("kWeatherAnimationSdRadarFrameIntervalKey", { getFrameInterval() }, "radar_interval"),
        Shim("kWeatherAnimationSdRadarSpeedKey", "animate_rate"),
        Shim("kWeatherAnimationSdRadarOpacityKey", "radar_alpha"),
        Shim("kWeatherAnimationHdRadarLoopLengthKey", {
            val prefResult = prefRepository.getFloat("radar_layers", 0f)
            prefResult.toInt()
        }, "radar_layers"),
        Shim("kWeatherAnimationHdRadarFrameIntervalKey", { getFrameInterval() }, "radar_interval"),
        Shim("kWeatherAnimationHdRadarSpeedKey", "animate_rate"),
        Shim("kWeatherAnimationHdRadarOpacityKey", "radar_alpha"),
        Shim("kWeatherAnimationPerStationLoopLengthKey", {
            val prefResult = prefRepository.getFloat("radar_layers", 0f)
            prefResult.toInt()
        }, "radar_layers"),
        Shim("kWeatherAnimationPerStationFrameIntervalKey", { getFrameInterval() }, "radar_interval"),
        Shim("kWeatherAnimationPerStationSpeedKey", "animate_rate"),
        Shim("kWeatherAnimationPerStationOpacityKey", "radar_alpha"),
        Shim("kWeatherAnimationMorphRadarLoopLengthKey", {
            val prefResult = prefRepository.getFloat("radar_layers", 0f)
            prefResult.toInt()
        }, "radar_layers"),
        Shim("kWeatherAnimationMorphRadarSpeedKey", "animate_rate"),
        Shim("kWeatherAnimationMorphRadarOpacityKey", "radar_alpha"),
        Shim("kWeatherAnimationHeatSpeedKey", "animate_rate"),
        Shim("kLightningEffectStatusKey", {
            // Reported true only when both the per-layer flag and the lightning master switch are
            // set.
            this.prefRepository.getBoolean("kLightningEffectStatusKey", false) &&
                    this.prefRepository.getBoolean("lightning_enabled", false)
        }, "radar_enabled", "lightning_enabled", "kLightningEffectStatusKey"),
        Shim("kLightningMarkersStatusKey", {
            this.prefRepository.getBoolean("kLightningMarkersStatusKey", false) &&
                    this.prefRepository.getBoolean("lightning_enabled", false)
        }
            , "radar_enabled", "lightning_enabled", "kLightningMarkersStatusKey"),
        Shim("kLocaleKey", {
            BingLocale.bingLocaleVal()
        }),
        Shim("kBlurBlacklistedKey", { it.mapView?.mapViewHost?.blurBlacklisted ?: false }),
        Shim("kHurricanesLiteStatusKey", {
            !this.myRadarBilling.isLite()
        }),
        Shim("kWeatherAnimationTypeKey", "weather_anim_type"),
        Shim("kWeatherAnimationStatusKey", "radar_enabled"),
        Shim("kStormCentersStatusKey", {
            this.prefRepository.getBoolean("radar_enabled", false) &&
                    this.prefRepository.getBoolean("storm_centers", false)
        }, "radar_enabled", "storm_centers"),

        Shim("kWindStatusKey", "wind_particles_enabled"),
        Shim("kWindHeightTypeKey", "wind_altitude"),
        Shim("kTemperatureStatusKey", "temps_enabled"),
        Shim("kCloudsStatusKey", "clouds_enabled"),
        Shim("kWarningsStatusKey", {
            this.prefRepository.getBoolean("warnings_enabled", false)
        }, "warnings_enabled"),
        Shim("kWatchesStatusKey", {
            this.prefRepository.getBoolean("warnings_enabled", false) &&
                    this.prefRepository.getBoolean("watches_enabled_setting", false)
        }, "warnings_enabled", "watches_enabled_setting"),
        Shim("kSpcStatusKey", {
            this.prefRepository.getBoolean("spc_enabled_setting", false) &&
                    this.prefRepository.getBoolean("weather_outlooks_enabled", false)
        }, "spc_enabled_setting", "weather_outlooks_enabled"),
        Shim("kSnowStatusKey", {
            this.prefRepository.getBoolean("snow_enabled_setting", false) &&
                    this.prefRepository.getBoolean("weather_outlooks_enabled", false)
        }, "snow_enabled_setting", "weather_outlooks_enabled"),
        Shim("kSurfaceAnalysisStatusKey", "kSurfaceAnalysisStatusKey"),
        Shim("kSurfaceAnalysisOpacityKey", "kSurfaceAnalysisOpacityKey"),
        Shim("kHurricanesStatusKey", {
            // OR rather than AND: either the user setting or the override turns hurricanes on.
            this.prefRepository.getBoolean("hurricanes_enabled", false) ||
                    this.prefRepository.getBoolean("override_hurricane_enabled", false)
        }, "override_hurricane_enabled", "hurricanes_enabled"),
        Shim("kHurricanesOpacityKey", "hurricane_opacity_setting"),
        Shim("kHurricanesModeKey", "hurricanes_cone_toggle_setting"),
        Shim("kWeatherPhotosStatusKey", "photos_enabled"),
        Shim("kWeatherPhotosUserUrlKey", {
            this.photoDataSource.getUserUrl()
        }),
        Shim("kAirmetsStatusKey", {
            this.prefRepository.getBoolean("airmets_enabled", false) &&
                    this.prefRepository.getBoolean("aviation_enabled", false)
        }, "airmets_enabled", "aviation_enabled"),
        Shim("kSigmetsStatusKey", {
            this.prefRepository.getBoolean("sigmets_enabled", false) &&
                    this.prefRepository.getBoolean("aviation_enabled", false)
        }, "sigmets_enabled", "aviation_enabled"),
        Shim("kTFRStatusKey", {
            this.prefRepository.getBoolean("tfrs_enabled", false) &&
                    this.prefRepository.getBoolean("aviation_enabled", false)
        }, "tfrs_enabled", "aviation_enabled"),
        Shim("kEchoTopsStatusKey", {
            this.prefRepository.getBoolean("echo_tops_enabled", false) &&
                    this.prefRepository.getBoolean("aviation_enabled", false)
        }, "echo_tops_enabled", "aviation_enabled"),
        Shim("kFlightIdentifierKey", {
            val isFlightNumberRequested = this.prefRepository.getBoolean("flight_plan_enabled", false)
            val isAviationModeEnabled = this.prefRepository.getBoolean("aviation_enabled", false)
            val isAirplanesOnMap = this.prefRepository.getBoolean("airports_enabled", false)
            // 1,800,000 ms is 30 minutes. A flight whose stored arrival time is 10 minutes ago
            // counts as loaded if airports are shown; one from 40 minutes ago does not.
            val isFlightAlreadyLoaded = prefRepository.getLong("kTrackedFlightArrivalTime", 0) > Date().time - 1800000 && isAirplanesOnMap

            // Even when requested, the flight number is sent only with pro access; otherwise the
            // engine gets "".
            if (((isFlightNumberRequested && isAviationModeEnabled) || isFlightAlreadyLoaded) && AccessChecks.hasPro(prefRepository)) {
                prefRepository.getStringOrNull("flight_number_setting") ?: ""
            } else {
                ""
            }
        }, "flight_plan_enabled", "aviation_enabled", "kTrackedFlightArrivalTime", "airports_enabled", "flight_number_setting"),
        Shim("kLiveStreamStatusKey", "live_streams_enabled_setting"),
        Shim("kEarthquakesStatusKey", "earthquakes_enabled_setting"),
        Shim("kWildfiresStatusKey", {
            this.prefRepository.getBoolean("wildfires_known_enabled", false) &&
                    this.prefRepository.getBoolean("wildfires_enabled", false)
        }, "wildfires_enabled", "wildfires_known_enabled"),
        Shim("kWildfiresModeKey", "wildfires_size_setting"),
        Shim("kHotspotStatusKey", {
            this.prefRepository.getBoolean("wildfires_hotspots_enabled", false) &&
                    this.prefRepository.getBoolean("wildfires_enabled", false)
        }, "wildfires_enabled", "wildfires_hotspots_enabled"),
        Shim("kSmokeStatusKey", {
            this.prefRepository.getBoolean("wildfires_smoke_enabled", false) &&
                    this.prefRepository.getBoolean("wildfires_enabled", false)
        }, "wildfires_enabled", "wildfires_smoke_enabled"),
        Shim("kRoverTrackStatusKey", {
            // Premium gates the value here, while getBoolean skips its pro gate for this key
            // because it is in nonEarthEnabledKeys. base_layer_name is a dependency, so switching
            // base layers re-sends it.
            AccessChecks.hasPremium(this.prefRepository) && this.prefRepository.getBoolean("rover_track", false)
        }, "base_layer_name", "rover_track"),
        Shim("kMarsLandingSitesStatusKey", {
            AccessChecks.hasPremium(this.prefRepository) && this.prefRepository.getBoolean("kMarsLandingSitesStatusKey", false)
        }, "base_layer_name", "kMarsLandingSitesStatusKey"),

        Shim("kLocationLatitudeKey", {
            // Without pro the engine gets NaN, never the stored coordinate.
            if (AccessChecks.hasPro(this.prefRepository)) {
                this.prefRepository.getFloat("kLocationLatitudeKey", Float.NaN)
            } else {
                Float.NaN
            }
        }, "base_layer_name", "kLocationLatitudeKey"),
        Shim("kLocationLongitudeKey", {
            if (AccessChecks.hasPro(this.prefRepository)) {
                this.prefRepository.getFloat("kLocationLongitudeKey", Float.NaN)
            } else {
                Float.NaN
            }
        }, "base_layer_name", "kLocationLongitudeKey"),
        Shim("kFavoriteLocationsKey", {
            if (AccessChecks.hasPro(this.prefRepository)) {
                // Without pro the engine always gets the literal "[]", whatever is stored.
                this.prefRepository.getString("kFavoriteLocationsKey", "[]")
            } else {
                "[]"
            }
        }, "base_layer_name", "kFavoriteLocationsKey"),
        Shim("kDynamicMarkersStatusKey", {
            // True only when the user has neither the pro purchase nor the pro build.
            !this.myRadarBilling.isPro() && !this.checkProVersion()
        }),
        Shim("kEarthquakeMarkersShouldShrinkKey", { true }),
        Shim("kSatelliteFarFuturePredictionDaysKey", {
            // Maps the boolean to a day count: true gives 1f and false gives 0f.
            val prefResult = prefRepository.getBoolean("project_additional_orbit", false)
            if (prefResult) {
                1f
            } else {
                0f
            }
        }, "project_additional_orbit"),
        Shim("kRouteWx2StatusKey", "road_weather_enabled"),
        Shim("kRouteWx2FeatureFlagKey", { true }),
        Shim("kPowerOutagesFeatureFlagKey", { true }),
        Shim("kHotspotFeatureFlagKey", { true }),
        Shim("kSmokeFeatureFlagKey", { true }),
        Shim("kFaultsPlatesFeatureFlagKey", { true }),
    )

    /**
     * associateBy keeps the last shim if two share a Tectonic key.
     */
    private val shimsByKey: HashMap<String, Shim> = HashMap(baseShims.associateBy { it.getTectonicKey() })

    /**
     * Reverse of Shim.dependencies, from Android key to the Tectonic keys computed from it. It is
     * filled once at construction and read when changes arrive.
     */
    private val dependentKeys = HashMap<String, MutableList<String>>()

    /**
     * Example: "radar_layers" maps to the four LoopLength keys, and "aviation_enabled" maps to the
     * airmets, sigmets, TFR, echo tops and flight identifier keys.
     */
    private fun initDependencyIndex() {
        shimsByKey.values.forEach { shim ->
            shim.getDependencies().forEach { dependencyKey ->
                val entry = dependentKeys.getOrPut(dependencyKey) { ArrayList() }
                entry.add(shim.getTectonicKey())
            }
        }
    }

    /**
     * Keys that getBoolean returns without the pro gate. kGlobeEnabledKey has no shim, so it comes
     * from the raw prefs or from the Android pref of the same name.
     */
    private val nonEarthEnabledKeys = lazy {
        arrayOf("kRoverTrackStatusKey", "kMarsLandingSitesStatusKey", "kGlobeEnabledKey")
    }

    // Raw Tectonic prefs from the config flow; these take precedence over shims and Android prefs.
    private val tectonicRawPrefs = HashMap<String, Any>()

    // Tectonic status keys that have been read, so they can be re-sent when the base layer changes.
    private val statusKeys = KeySet<String>()

    /**
     * Must follow the shimsByKey, dependentKeys and statusKeys initializers, which Kotlin runs in
     * textual order. Otherwise the index would be built on null maps.
     */
    init {
        initDependencyIndex()
        startObservingSharedPrefChanges()
    }

    /**
     * Parses radar_interval as an integer. A missing value, "0" or a non-numeric string gives 5.
     * For example "10" gives 10, and "abc" parses to null, becomes 0 and is replaced by 5.
     */
    private fun getFrameInterval(): Int {
        var frameInterval = 5
        val storedInterval = prefRepository.getString("radar_interval", "0")
        try {
            frameInterval = storedInterval.toIntOrNull() ?: 0
            if (frameInterval == 0) {
                frameInterval = 5
            }
        } catch (e: NumberFormatException) {
            ErrorLogger.logger.e(e, "frameInterval parsing error")
        }
        return frameInterval
    }

    /**
     * Looks the key up in the full map of stored prefs. A numeric string is parsed, an Int is
     * returned as is, and anything else gives 0. For example "12" gives 12, while a stored 3.5f or
     * a Long gives 0.
     */
    private fun readRawInt(key: String?): Int = when (val rawVal = prefRepository.getAll()[key]) {
        is String -> rawVal.toIntOrNull() ?: 0
        is Int -> rawVal
        else -> 0
    }

    /**
     * Keeps the raw Tectonic prefs in step with the config flow. Each emission replaces them and
     * notifies the map of every affected key.
     */
    init {
        mainScope.launch {
            wuConfig.configFlow
                .collect { newPrefs ->
                    val dirtyKeys: Set<String> = newPrefs.keys union tectonicRawPrefs.keys
                    synchronized(tectonicRawPrefs) {
                        // Replaces the whole map rather than merging, so a key missing from the
                        // new config stops overriding.
                        tectonicRawPrefs.clear()
                        tectonicRawPrefs.putAll(newPrefs)
                    }
                    for (key in dirtyKeys) {
                        mapView?.onPrefChanged(key)
                    }
                }
        }
    }

    // Re-sends every status key read so far, so the map view reloads their values
    private fun invalidateStatusPrefs() {
        // Copies the set under its lock, so the loop below launches coroutines without holding it.
        val keys = synchronized(statusKeys) {
            ArrayList<String>().apply { for (k in statusKeys) add(k) }
        }
        for (key in keys) {
            // One coroutine per key. mapView is read when each one runs, so a view assigned in the
            // meantime still receives the key.
            mainScope.launch {
                mapView?.onPrefChanged(key)
            }
        }
    }

    // Invalidates status keys when the base layer changes, and forwards every Android pref change
    // to the map view together with the Tectonic keys depending on it.
    private fun startObservingSharedPrefChanges() {
        mainScope.launch {
            // Both keys are observed, but only a base layer change triggers work here. Other
            // pref_tectonic_raw changes still reach the map through observeChanges below.
            prefRepository.observeKeys(
                listOf(
                    "pref_tectonic_raw",
                    "base_layer_name"
                )
            )
                .collect { key ->
                    if (isActive) {
                        when (key) {
                            "base_layer_name" -> invalidateStatusPrefs()
                        }
                    }
                }
        }
        mainScope.launch {
            // Every changed Android key goes through the dependency index to the current map view.
            prefRepository.observeChanges()
                .collect { key ->
                    if (isActive) {
                        mapView?.let {
                            generateAndSendPrefChangeNotifications(key, it)
                        }
                    }
                }
        }
    }

    /**
     * Lookup order: a raw Int, then an Int from the shim's function, then readRawInt on the shim's
     * Android key, then readRawInt on the key itself. A raw value of another type, such as a Long,
     * falls through to the later steps.
     */
    override fun getInt(key: String): Int {
        synchronized(tectonicRawPrefs) {
            (tectonicRawPrefs[key] as? Int)?.let {
                return it
            }
        }
        return shimsByKey[key]?.let {
            val result = it.getValueFunction().invoke(this) as? Int
            result ?: readRawInt(it.getAndroidKeyResource())
        } ?: readRawInt(key)
    }

    /**
     * Same order as getInt, but a shim with no usable value gives false rather than reading the
     * key directly. The result is then ANDed with pro access unless the key is in
     * nonEarthEnabledKeys. For example, kWindStatusKey with wind_particles_enabled set still
     * returns false without pro.
     */
    override fun getBoolean(key: String): Boolean {
        // Remember status keys so they can be re-sent when the base layer changes
        if (key.contains("StatusKey")) {
            synchronized(statusKeys) {
                statusKeys.add(key)
            }
        }
        val shim = shimsByKey[key]
        val prefValue: Boolean = synchronized(tectonicRawPrefs) {
            tectonicRawPrefs[key] as? Boolean
        }
        ?: shim?.let {
            val result = it.getValueFunction().invoke(this) as? Boolean
            result
                ?: it.getAndroidKeyResource()?.let { androidKey ->
                    prefRepository.getBoolean(androidKey, false)
                }
                ?: false
        }
        ?: prefRepository.getBoolean(key, false)

        // Keys outside the non-Earth list are only reported as true with pro access
        return if (nonEarthEnabledKeys.value.contains(key)) {
            prefValue
        } else {
            prefValue && AccessChecks.hasPro(prefRepository)
        }
    }

    /**
     * A shim key counts as present even if its Android pref has never been written.
     */
    override fun hasKey(key: String): Boolean {
        // Raw Tectonic prefs first, then the shims, then the Android prefs
        return synchronized(tectonicRawPrefs) {
            tectonicRawPrefs.containsKey(key)
        }
        || shimsByKey.containsKey(key)
        || prefRepository.hasKey(key)
    }

    /**
     * The labelled return leaves getString itself, not just the lambda. A shim whose function does
     * not return a String, and has no Android key, yields "".
     */
    override fun getString(key: String): String {
        synchronized(tectonicRawPrefs) {
            (tectonicRawPrefs[key] as? String)?.let { return@getString it }
        }

        val shim = shimsByKey[key]
        return shim?.let { shim ->
            val value = shim.getValueFunction().invoke(this) as? String
            value ?: shim.getAndroidKeyResource()?.let { keyResource ->
                prefRepository.getString(keyResource, "")
            } ?: ""
        } ?: prefRepository.getString(key, "")
    }

    /**
     * A computed shim whose function returns a type other than Float has no Android key, so it
     * yields 0f. The location shims return Float, so without pro they give NaN.
     */
    override fun getFloat(key: String): Float {
        synchronized(tectonicRawPrefs) {
            (tectonicRawPrefs[key] as? Float)?.let { return@getFloat it }
        }
        val shim = shimsByKey[key]
        return shim?.let { it ->
            val value = it.getValueFunction().invoke(this) as? Float
            value ?: it.getAndroidKeyResource()?.let { keyResource ->
                prefRepository.getFloat(keyResource, 0f)
            } ?: 0f
        } ?: prefRepository.getFloat(key, 0f)
    }

    /**
     * Notifies the map view that a key changed, together with every Tectonic key that depends on it.
     * The key itself is only sent when it looks like a Tectonic key (contains "Key").
     *
     * @param key Key that changed
     * @param fwMapView mapview instance to send notification to about change of status
     */
    fun generateAndSendPrefChangeNotifications(key: String, fwMapView: FWMapView?) {
        // With no view there is nothing to notify, and the change is not kept for later.
        if (fwMapView == null) return
        val tectonicKeysToNotify = ArrayList<String>()
        synchronized(tectonicKeysToNotify) {
            // Android-style keys such as "radar_enabled" are not sent themselves, only their
            // dependents. For "radar_enabled" those are the two lightning keys,
            // kWeatherAnimationStatusKey and kStormCentersStatusKey.
            if (key.contains("Key")) {
                tectonicKeysToNotify.add(key)
            }
            dependentKeys[key]?.let {
                tectonicKeysToNotify.addAll(it)
            }
        }
        // The list is complete before the launch, and the view receives the keys on mainScope in
        // list order.
        mainScope.launch {
            synchronized(tectonicKeysToNotify) {
                tectonicKeysToNotify.forEach { changedKey ->
                    fwMapView.onPrefChanged(changedKey)
                }
            }
        }
    }

    /**
     * Forces the lazy device check on first use; later calls reuse the stored result.
     */
    private fun checkProVersion(): Boolean {
        return isProVersion.value
    }

    companion object
}
