/*
 * Defines the typed preference keys the app reads and writes, each built once by PrefKeyFactory
 * from a fixed storage string and a value type: boolean, string, int or float. Every key lives in
 * a public static final field, and most also have an instance getter on the shared INSTANCE that
 * returns that same static field, so PrefKeys.warningsAlpha and
 * PrefKeys.INSTANCE.getWarningsAlpha() yield one object. The class holds no mutable state; every
 * key is created during class initialization and never reassigned. Keys are grouped by map layer
 * or feature, commonly a Status boolean with opacity, alpha, mode or type settings beside it.
 */
package com.ralnovik.android.tectonic;

import com.ralnovik.android.myradar.prefs.model.PrefKey;
import com.ralnovik.android.myradar.prefs.model.PrefKeyFactory;

/**
 * Declared final, so keys cannot be added by subclassing. A new setting needs a factory-built
 * static field here and, for callers that go through INSTANCE, a matching getter whose return type
 * names the same key type.
 */
public final class PrefKeys {
    /**
     * Created by the first static initializer, before any key field below it is assigned. The
     * getters read the static fields at call time rather than holding copies, so once class
     * initialization has finished every getter returns its key. Code that called a getter while
     * this class was still initializing, for instance from inside a PrefKeyFactory call made by a
     * field initializer, would get null for keys declared later in the file.
     */
    public final static PrefKeys INSTANCE = new PrefKeys();

    /**
     * Each getter is an instance method that returns the static field of the same name. Callers
     * holding INSTANCE, or receiving it as a value, can reach a key without static access. The
     * declared return type must match the factory method used for the field: booleanKey yields a
     * BooleanKey, so this getter returns PrefKey.BooleanKey.
     */
    public final PrefKey.BooleanKey getMapFollowLocation() { return mapFollowLocation; }

    /**
     * A StringKey, so the stored value is text. The key type a getter declares is the only thing
     * in this class telling callers which typed read or write applies to a setting.
     */
    public final PrefKey.StringKey getMovieFileName() { return movieFileName; }

    public final PrefKey.BooleanKey getGlobeEnabled() { return globeEnabled; }

    public final PrefKey.BooleanKey getForecastStatus() { return forecastStatus; }

    public final PrefKey.StringKey getFavoriteLocations() { return favoriteLocations; }

    public final PrefKey.StringKey getLocale() { return locale; }

    /**
     * The suffix 2 is part of both the field name and its storage string kMapTileType2Key, so this
     * key differs from any entry named kMapTileTypeKey. Nothing derives the string from the field
     * name, so the two must be kept in step by hand.
     */
    public final PrefKey.IntKey getMapTileType2() { return mapTileType2; }

    public final PrefKey.IntKey getVectorMapMaxShownLabels() { return vectorMapMaxShownLabels; }

    public final PrefKey.BooleanKey getWeatherAnimationStatus() { return weatherAnimationStatus; }

    public final PrefKey.BooleanKey getWeatherAnimationUseGlobalRadar() { return weatherAnimationUseGlobalRadar; }

    public final PrefKey.BooleanKey getWeatherAnimationClassificationEnabled() { return weatherAnimationClassificationEnabled; }

    /**
     * An IntKey, so the animation type is stored as a number. What each number selects is not
     * defined in this class.
     */
    public final PrefKey.IntKey getWeatherAnimationType() { return weatherAnimationType; }

    public final PrefKey.BooleanKey getWeatherAnimationScrubberStatus() { return weatherAnimationScrubberStatus; }

    /**
     * A FloatKey for the scrubber position, beside the boolean scrubber status returned just
     * above. The two are separate stored entries, each read and written through its own key.
     */
    public final PrefKey.FloatKey getWeatherAnimationScrubber() { return weatherAnimationScrubber; }

    public final PrefKey.BooleanKey getFutureRadarStatus2() { return futureRadarStatus2; }

    /**
     * First of the per-station animation keys. Like the SD and HD radar groups below, it has loop
     * length, frame interval, speed and opacity keys. Among the animation groups, only this one
     * also has station id, product and elevation keys.
     */
    public final PrefKey.IntKey getWeatherAnimationPerStationLoopLength() { return weatherAnimationPerStationLoopLength; }

    public final PrefKey.IntKey getWeatherAnimationPerStationFrameInterval() { return weatherAnimationPerStationFrameInterval; }

    public final PrefKey.FloatKey getWeatherAnimationPerStationSpeed() { return weatherAnimationPerStationSpeed; }

    public final PrefKey.FloatKey getWeatherAnimationPerStationOpacity() { return weatherAnimationPerStationOpacity; }

    public final PrefKey.StringKey getWeatherAnimationPerStationStationId() { return weatherAnimationPerStationStationId; }

    public final PrefKey.StringKey getWeatherAnimationPerStationProduct() { return weatherAnimationPerStationProduct; }

    public final PrefKey.IntKey getWeatherAnimationPerStationElevation() { return weatherAnimationPerStationElevation; }

    public final PrefKey.IntKey getWeatherAnimationSdRadarLoopLength() { return weatherAnimationSdRadarLoopLength; }

    public final PrefKey.IntKey getWeatherAnimationSdRadarFrameInterval() { return weatherAnimationSdRadarFrameInterval; }

    public final PrefKey.FloatKey getWeatherAnimationSdRadarSpeed() { return weatherAnimationSdRadarSpeed; }

    public final PrefKey.FloatKey getWeatherAnimationSdRadarOpacity() { return weatherAnimationSdRadarOpacity; }

    public final PrefKey.IntKey getWeatherAnimationHdRadarLoopLength() { return weatherAnimationHdRadarLoopLength; }

    public final PrefKey.IntKey getWeatherAnimationHdRadarFrameInterval() { return weatherAnimationHdRadarFrameInterval; }

    public final PrefKey.FloatKey getWeatherAnimationHdRadarSpeed() { return weatherAnimationHdRadarSpeed; }

    public final PrefKey.FloatKey getWeatherAnimationHdRadarOpacity() { return weatherAnimationHdRadarOpacity; }

    /**
     * The morph radar group has loop length, speed and opacity keys but, unlike the SD and HD
     * groups, no frame interval key.
     */
    public final PrefKey.IntKey getWeatherAnimationMorphRadarLoopLength() { return weatherAnimationMorphRadarLoopLength; }

    public final PrefKey.FloatKey getWeatherAnimationMorphRadarSpeed() { return weatherAnimationMorphRadarSpeed; }

    public final PrefKey.FloatKey getWeatherAnimationMorphRadarOpacity() { return weatherAnimationMorphRadarOpacity; }

    /**
     * The heat animation has only a speed key in this class.
     */
    public final PrefKey.FloatKey getWeatherAnimationHeatSpeed() { return weatherAnimationHeatSpeed; }

    public final PrefKey.IntKey getWeatherAnimationHistoricalRadarLoopLength() { return weatherAnimationHistoricalRadarLoopLength; }

    /**
     * A StringKey, so the historical radar timestamp is kept as text rather than as a number. Any
     * conversion to a time value is left to the code that reads it.
     */
    public final PrefKey.StringKey getWeatherAnimationHistoricalRadarTimeStamp() { return weatherAnimationHistoricalRadarTimeStamp; }

    public final PrefKey.BooleanKey getAqiForecastContoursStatus() { return aqiForecastContoursStatus; }

    /**
     * Alpha here, and for warnings and watches below, is a FloatKey, as are the opacity keys of
     * the other layers. The key type sets no range on the stored value.
     */
    public final PrefKey.FloatKey getAqiForecastContoursAlpha() { return aqiForecastContoursAlpha; }

    public final PrefKey.BooleanKey getLightningMarkersStatus() { return lightningMarkersStatus; }

    public final PrefKey.BooleanKey getLightningEffectStatus() { return lightningEffectStatus; }

    public final PrefKey.BooleanKey getTemperatureStatus() { return temperatureStatus; }

    /**
     * The unit is stored as an int code rather than as a unit name. The mapping from number to
     * unit is not defined in this class.
     */
    public final PrefKey.IntKey getTemperatureUnit() { return temperatureUnit; }

    public final PrefKey.BooleanKey getStormCentersStatus() { return stormCentersStatus; }

    public final PrefKey.BooleanKey getWarningsStatus() { return warningsStatus; }

    public final PrefKey.FloatKey getWarningsAlpha() { return warningsAlpha; }

    /**
     * One StringKey holds all the enabled warning tags, so a set of several tags has to be packed
     * into that single string by whoever writes it. The trailing 4 is part of the stored name
     * kWarningsEnabledTags4Key.
     */
    public final PrefKey.StringKey getWarningsEnabledTags4() { return warningsEnabledTags4; }

    /**
     * A receipt time kept under a StringKey, so like the historical radar timestamp it is stored
     * as text.
     */
    public final PrefKey.StringKey getWarningsLastPushNotificationReceiptTime() { return warningsLastPushNotificationReceiptTime; }

    public final PrefKey.BooleanKey getWatchesStatus() { return watchesStatus; }

    public final PrefKey.FloatKey getWatchesAlpha() { return watchesAlpha; }

    public final PrefKey.BooleanKey getFillWatchesStatus() { return fillWatchesStatus; }

    /**
     * The feature flag keys here and further down are stored booleans apart from the Status keys
     * beside them, for example powerOutagesFeatureFlag next to powerOutagesStatus. This class does
     * not link a flag to its status, so any rule that one gates the other belongs to the calling
     * code.
     */
    public final PrefKey.BooleanKey getHurricaneLocalStatementsFeatureFlag() { return hurricaneLocalStatementsFeatureFlag; }

    public final PrefKey.BooleanKey getSpecialWeatherStatementsFeatureFlag() { return specialWeatherStatementsFeatureFlag; }

    public final PrefKey.BooleanKey getWildfiresStatus() { return wildfiresStatus; }

    /**
     * Wildfires, hurricanes and route weather 2 each have an IntKey mode next to their boolean
     * status. The mode numbers are not defined in this class.
     */
    public final PrefKey.IntKey getWildfiresMode() { return wildfiresMode; }

    public final PrefKey.BooleanKey getSpcStatus() { return spcStatus; }

    public final PrefKey.FloatKey getSpcOpacity() { return spcOpacity; }

    public final PrefKey.BooleanKey getSnowStatus() { return snowStatus; }

    public final PrefKey.FloatKey getSnowOpacity() { return snowOpacity; }

    public final PrefKey.BooleanKey getWeatherPhotosStatus() { return weatherPhotosStatus; }

    public final PrefKey.StringKey getWeatherPhotosUserUrl() { return weatherPhotosUserUrl; }

    public final PrefKey.StringKey getWeatherUserPhotoUploads() { return weatherUserPhotoUploads; }

    public final PrefKey.BooleanKey getLiveStreamStatus() { return liveStreamStatus; }

    public final PrefKey.BooleanKey getHurricanesStatus() { return hurricanesStatus; }

    /**
     * Two IntKey version numbers for hurricane modules. The getters sit together here, while the
     * historical field is declared further down after hurricaneActiveId. The split does not matter
     * to callers, because every field is assigned before class initialization ends.
     */
    public final PrefKey.IntKey getHurricanesTectonicModuleVersion() { return hurricanesTectonicModuleVersion; }

    public final PrefKey.IntKey getHurricanesHistoricalModuleVersion() { return hurricanesHistoricalModuleVersion; }

    public final PrefKey.FloatKey getHurricanesOpacity() { return hurricanesOpacity; }

    public final PrefKey.IntKey getHurricanesMode() { return hurricanesMode; }

    public final PrefKey.BooleanKey getHurricanesLiteStatus() { return hurricanesLiteStatus; }

    /**
     * The getter and field spell the name with Id, while the storage string uses ID.
     */
    public final PrefKey.StringKey getHurricaneActiveId() { return hurricaneActiveId; }

    public final PrefKey.BooleanKey getEarthquakesStatus() { return earthquakesStatus; }

    public final PrefKey.IntKey getEarthquakesRecency() { return earthquakesRecency; }

    public final PrefKey.IntKey getEarthquakesSeverity() { return earthquakesSeverity; }

    public final PrefKey.BooleanKey getEarthquakeMarkersShouldShrink() { return earthquakeMarkersShouldShrink; }

    /**
     * Here the flag getter comes before the status getter, the reverse of the field order; the
     * order of either has no effect on callers.
     */
    public final PrefKey.BooleanKey getFaultsPlatesFeatureFlag() { return faultsPlatesFeatureFlag; }

    public final PrefKey.BooleanKey getFaultsPlatesStatus() { return faultsPlatesStatus; }

    public final PrefKey.FloatKey getFaultsPlatesOpacity() { return faultsPlatesOpacity; }

    public final PrefKey.BooleanKey getCloudsStatus() { return cloudsStatus; }

    public final PrefKey.FloatKey getCloudsOpacity() { return cloudsOpacity; }

    /**
     * Clouds have a tile type IntKey alongside their status and opacity, much as the map has its
     * own tile type key near the top.
     */
    public final PrefKey.IntKey getCloudsTileType() { return cloudsTileType; }

    public final PrefKey.BooleanKey getSurfaceAnalysisStatus() { return surfaceAnalysisStatus; }

    public final PrefKey.FloatKey getSurfaceAnalysisOpacity() { return surfaceAnalysisOpacity; }

    public final PrefKey.BooleanKey getAirmetsStatus() { return airmetsStatus; }

    public final PrefKey.BooleanKey getSigmetsStatus() { return sigmetsStatus; }

    public final PrefKey.StringKey getFlightIdentifier() { return flightIdentifier; }

    /**
     * The field is tfrStatus in lower case while its storage string is kTFRStatusKey.
     */
    public final PrefKey.BooleanKey getTfrStatus() { return tfrStatus; }

    public final PrefKey.BooleanKey getEchoTopsStatus() { return echoTopsStatus; }

    public final PrefKey.BooleanKey getWindStatus() { return windStatus; }

    public final PrefKey.IntKey getWindPalette() { return windPalette; }

    public final PrefKey.FloatKey getWindOpacity() { return windOpacity; }

    /**
     * Wind has three settings besides its status: a palette and a height type, both IntKey codes,
     * and an opacity FloatKey.
     */
    public final PrefKey.IntKey getWindHeightType() { return windHeightType; }

    public final PrefKey.BooleanKey getRoverTrackStatus() { return roverTrackStatus; }

    public final PrefKey.BooleanKey getMarsLandingSitesStatus() { return marsLandingSitesStatus; }

    public final PrefKey.BooleanKey getDynamicMarkersStatus() { return dynamicMarkersStatus; }

    public final PrefKey.BooleanKey getSatelliteStatus() { return satelliteStatus; }

    public final PrefKey.StringKey getSatelliteTleUrl() { return satelliteTleUrl; }

    /**
     * A FloatKey, so the prediction span can hold fractional days such as 0.5, not only whole
     * ones.
     */
    public final PrefKey.FloatKey getSatelliteFarFuturePredictionDays() { return satelliteFarFuturePredictionDays; }

    public final PrefKey.BooleanKey getLocalRouteStatus() { return localRouteStatus; }

    /**
     * The local route content is held as one string value under this key. Parsing it is left to
     * the code that reads it.
     */
    public final PrefKey.StringKey getLocalRouteGeoJsonContent() { return localRouteGeoJsonContent; }

    public final PrefKey.BooleanKey getRouteWxStatus() { return routeWxStatus; }

    public final PrefKey.BooleanKey getRouteWxNavigationLabelsEnabled() { return routeWxNavigationLabelsEnabled; }

    public final PrefKey.StringKey getRouteWxRouteData() { return routeWxRouteData; }

    /**
     * An IntKey version number for the route weather 2 data source. It is stored apart from the
     * routeWx2 status, flag and mode keys.
     */
    public final PrefKey.IntKey getRouteWx2DataSourceVersion() { return routeWx2DataSourceVersion; }

    public final PrefKey.BooleanKey getRouteWx2Status() { return routeWx2Status; }

    public final PrefKey.BooleanKey getRouteWx2FeatureFlag() { return routeWx2FeatureFlag; }

    public final PrefKey.IntKey getRouteWx2Mode() { return routeWx2Mode; }

    public final PrefKey.BooleanKey getPowerOutagesStatus() { return powerOutagesStatus; }

    public final PrefKey.BooleanKey getPowerOutagesFeatureFlag() { return powerOutagesFeatureFlag; }

    public final PrefKey.BooleanKey getHotspotStatus() { return hotspotStatus; }

    public final PrefKey.BooleanKey getHotspotFeatureFlag() { return hotspotFeatureFlag; }

    public final PrefKey.BooleanKey getSmokeStatus() { return smokeStatus; }

    public final PrefKey.BooleanKey getSmokeFeatureFlag() { return smokeFeatureFlag; }

    /**
     * Last getter. faultsPlatesStatus2, locationLatitude, locationLongitude, extraLayerStatus and
     * routeExtraStatus are also declared below, but none of them has a getter, so they are reached
     * only through their static fields.
     */
    public final PrefKey.BooleanKey getEclipseStatus() { return eclipseStatus; }

    /**
     * Each key is built by the PrefKeyFactory method that matches its declared type and is given a
     * storage string. Most strings are k, the capitalized field name, then Key. The string is the
     * only name passed to the factory, so renaming a field or getter leaves the key's stored name
     * unchanged, while editing a string changes it. No two fields here pass the same string.
     */
    public final static PrefKey.BooleanKey mapFollowLocation = PrefKeyFactory.booleanKey("kMapFollowLocationKey");
    public final static PrefKey.StringKey movieFileName = PrefKeyFactory.stringKey("kMovieFileNameKey");
    public final static PrefKey.BooleanKey globeEnabled = PrefKeyFactory.booleanKey("kGlobeEnabledKey");
    /**
     * Latitude and longitude are two separate FloatKey entries rather than one combined value.
     * Neither has a getter.
     */
    public final static PrefKey.FloatKey locationLatitude = PrefKeyFactory.floatKey("kLocationLatitudeKey");
    public final static PrefKey.FloatKey locationLongitude = PrefKeyFactory.floatKey("kLocationLongitudeKey");
    public final static PrefKey.BooleanKey forecastStatus = PrefKeyFactory.booleanKey("kForecastStatusKey");
    public final static PrefKey.StringKey favoriteLocations = PrefKeyFactory.stringKey("kFavoriteLocationsKey");
    public final static PrefKey.StringKey locale = PrefKeyFactory.stringKey("kLocaleKey");
    public final static PrefKey.IntKey mapTileType2 = PrefKeyFactory.intKey("kMapTileType2Key");
    /**
     * An IntKey count setting for vector map labels. What the map does with the number is not
     * defined here.
     */
    public final static PrefKey.IntKey vectorMapMaxShownLabels = PrefKeyFactory.intKey("kVectorMapMaxShownLabelsKey");
    public final static PrefKey.BooleanKey weatherAnimationStatus = PrefKeyFactory.booleanKey("kWeatherAnimationStatusKey");
    public final static PrefKey.BooleanKey weatherAnimationUseGlobalRadar = PrefKeyFactory.booleanKey("kWeatherAnimationUseGlobalRadarKey");
    public final static PrefKey.BooleanKey weatherAnimationClassificationEnabled = PrefKeyFactory.booleanKey("kWeatherAnimationClassificationEnabledKey");
    public final static PrefKey.IntKey weatherAnimationType = PrefKeyFactory.intKey("kWeatherAnimationTypeKey");
    public final static PrefKey.BooleanKey weatherAnimationScrubberStatus = PrefKeyFactory.booleanKey("kWeatherAnimationScrubberStatusKey");
    public final static PrefKey.FloatKey weatherAnimationScrubber = PrefKeyFactory.floatKey("kWeatherAnimationScrubberKey");
    /**
     * The 2 is part of the stored name kFutureRadarStatus2Key, so this key differs from any entry
     * named kFutureRadarStatusKey.
     */
    public final static PrefKey.BooleanKey futureRadarStatus2 = PrefKeyFactory.booleanKey("kFutureRadarStatus2Key");
    public final static PrefKey.IntKey weatherAnimationPerStationLoopLength = PrefKeyFactory.intKey("kWeatherAnimationPerStationLoopLengthKey");
    public final static PrefKey.IntKey weatherAnimationPerStationFrameInterval = PrefKeyFactory.intKey("kWeatherAnimationPerStationFrameIntervalKey");
    public final static PrefKey.FloatKey weatherAnimationPerStationSpeed = PrefKeyFactory.floatKey("kWeatherAnimationPerStationSpeedKey");
    public final static PrefKey.FloatKey weatherAnimationPerStationOpacity = PrefKeyFactory.floatKey("kWeatherAnimationPerStationOpacityKey");
    public final static PrefKey.StringKey weatherAnimationPerStationStationId = PrefKeyFactory.stringKey("kWeatherAnimationPerStationStationIdKey");
    public final static PrefKey.StringKey weatherAnimationPerStationProduct = PrefKeyFactory.stringKey("kWeatherAnimationPerStationProductKey");
    public final static PrefKey.IntKey weatherAnimationPerStationElevation = PrefKeyFactory.intKey("kWeatherAnimationPerStationElevationKey");
    public final static PrefKey.IntKey weatherAnimationSdRadarLoopLength = PrefKeyFactory.intKey("kWeatherAnimationSdRadarLoopLengthKey");
    public final static PrefKey.IntKey weatherAnimationSdRadarFrameInterval = PrefKeyFactory.intKey("kWeatherAnimationSdRadarFrameIntervalKey");
    public final static PrefKey.FloatKey weatherAnimationSdRadarSpeed = PrefKeyFactory.floatKey("kWeatherAnimationSdRadarSpeedKey");
    public final static PrefKey.FloatKey weatherAnimationSdRadarOpacity = PrefKeyFactory.floatKey("kWeatherAnimationSdRadarOpacityKey");
    public final static PrefKey.IntKey weatherAnimationHdRadarLoopLength = PrefKeyFactory.intKey("kWeatherAnimationHdRadarLoopLengthKey");
    public final static PrefKey.IntKey weatherAnimationHdRadarFrameInterval = PrefKeyFactory.intKey("kWeatherAnimationHdRadarFrameIntervalKey");
    public final static PrefKey.FloatKey weatherAnimationHdRadarSpeed = PrefKeyFactory.floatKey("kWeatherAnimationHdRadarSpeedKey");
    public final static PrefKey.FloatKey weatherAnimationHdRadarOpacity = PrefKeyFactory.floatKey("kWeatherAnimationHdRadarOpacityKey");
    public final static PrefKey.IntKey weatherAnimationMorphRadarLoopLength = PrefKeyFactory.intKey("kWeatherAnimationMorphRadarLoopLengthKey");
    public final static PrefKey.FloatKey weatherAnimationMorphRadarSpeed = PrefKeyFactory.floatKey("kWeatherAnimationMorphRadarSpeedKey");
    public final static PrefKey.FloatKey weatherAnimationMorphRadarOpacity = PrefKeyFactory.floatKey("kWeatherAnimationMorphRadarOpacityKey");
    public final static PrefKey.FloatKey weatherAnimationHeatSpeed = PrefKeyFactory.floatKey("kWeatherAnimationHeatSpeedKey");
    public final static PrefKey.IntKey weatherAnimationHistoricalRadarLoopLength = PrefKeyFactory.intKey("kWeatherAnimationHistoricalRadarLoopLengthKey");
    /**
     * The historical radar group pairs a loop length IntKey with a timestamp StringKey.
     */
    public final static PrefKey.StringKey weatherAnimationHistoricalRadarTimeStamp = PrefKeyFactory.stringKey("kWeatherAnimationHistoricalRadarTimeStampKey");
    public final static PrefKey.BooleanKey aqiForecastContoursStatus = PrefKeyFactory.booleanKey("kAqiForecastContoursStatusKey");
    public final static PrefKey.FloatKey aqiForecastContoursAlpha = PrefKeyFactory.floatKey("kAqiForecastContoursAlphaKey");
    public final static PrefKey.BooleanKey lightningMarkersStatus = PrefKeyFactory.booleanKey("kLightningMarkersStatusKey");
    public final static PrefKey.BooleanKey lightningEffectStatus = PrefKeyFactory.booleanKey("kLightningEffectStatusKey");
    public final static PrefKey.BooleanKey temperatureStatus = PrefKeyFactory.booleanKey("kTemperatureStatusKey");
    public final static PrefKey.IntKey temperatureUnit = PrefKeyFactory.intKey("kTemperatureUnitKey");
    public final static PrefKey.BooleanKey stormCentersStatus = PrefKeyFactory.booleanKey("kStormCentersStatusKey");
    public final static PrefKey.BooleanKey warningsStatus = PrefKeyFactory.booleanKey("kWarningsStatusKey");
    public final static PrefKey.FloatKey warningsAlpha = PrefKeyFactory.floatKey("kWarningsAlphaKey");
    public final static PrefKey.StringKey warningsEnabledTags4 = PrefKeyFactory.stringKey("kWarningsEnabledTags4Key");
    public final static PrefKey.StringKey warningsLastPushNotificationReceiptTime = PrefKeyFactory.stringKey("kWarningsLastPushNotificationReceiptTimeKey");
    public final static PrefKey.BooleanKey watchesStatus = PrefKeyFactory.booleanKey("kWatchesStatusKey");
    public final static PrefKey.FloatKey watchesAlpha = PrefKeyFactory.floatKey("kWatchesAlphaKey");
    public final static PrefKey.BooleanKey fillWatchesStatus = PrefKeyFactory.booleanKey("kFillWatchesStatusKey");
    public final static PrefKey.BooleanKey hurricaneLocalStatementsFeatureFlag = PrefKeyFactory.booleanKey("kHurricaneLocalStatementsFeatureFlagKey");
    public final static PrefKey.BooleanKey specialWeatherStatementsFeatureFlag = PrefKeyFactory.booleanKey("kSpecialWeatherStatementsFeatureFlagKey");
    public final static PrefKey.BooleanKey wildfiresStatus = PrefKeyFactory.booleanKey("kWildfiresStatusKey");
    public final static PrefKey.IntKey wildfiresMode = PrefKeyFactory.intKey("kWildfiresModeKey");
    public final static PrefKey.BooleanKey spcStatus = PrefKeyFactory.booleanKey("kSpcStatusKey");
    public final static PrefKey.FloatKey spcOpacity = PrefKeyFactory.floatKey("kSpcOpacityKey");
    public final static PrefKey.BooleanKey snowStatus = PrefKeyFactory.booleanKey("kSnowStatusKey");
    public final static PrefKey.FloatKey snowOpacity = PrefKeyFactory.floatKey("kSnowOpacityKey");
    public final static PrefKey.BooleanKey weatherPhotosStatus = PrefKeyFactory.booleanKey("kWeatherPhotosStatusKey");
    public final static PrefKey.StringKey weatherPhotosUserUrl = PrefKeyFactory.stringKey("kWeatherPhotosUserUrlKey");
    public final static PrefKey.StringKey weatherUserPhotoUploads = PrefKeyFactory.stringKey("kWeatherUserPhotoUploadsKey");
    public final static PrefKey.BooleanKey liveStreamStatus = PrefKeyFactory.booleanKey("kLiveStreamStatusKey");
    public final static PrefKey.BooleanKey hurricanesStatus = PrefKeyFactory.booleanKey("kHurricanesStatusKey");
    public final static PrefKey.IntKey hurricanesTectonicModuleVersion = PrefKeyFactory.intKey("kHurricanesTectonicModuleVersionKey");
    public final static PrefKey.FloatKey hurricanesOpacity = PrefKeyFactory.floatKey("kHurricanesOpacityKey");
    public final static PrefKey.IntKey hurricanesMode = PrefKeyFactory.intKey("kHurricanesModeKey");
    public final static PrefKey.BooleanKey hurricanesLiteStatus = PrefKeyFactory.booleanKey("kHurricanesLiteStatusKey");
    /**
     * One of the storage strings that break the k + field name + Key pattern: the field ends in
     * Id, but the string uses ID. Code that refers to this entry by its string must use the
     * capitalized form.
     */
    public final static PrefKey.StringKey hurricaneActiveId = PrefKeyFactory.stringKey("kHurricaneActiveIDKey");
    /**
     * Declared after hurricaneActiveId, although its getter sits beside the tectonic module
     * version. Field order only sets the order of initialization, and in this class nothing but
     * INSTANCE's position depends on that order.
     */
    public final static PrefKey.IntKey hurricanesHistoricalModuleVersion = PrefKeyFactory.intKey("kHurricanesHistoricalModuleVersionKey");
    public final static PrefKey.BooleanKey earthquakesStatus = PrefKeyFactory.booleanKey("kEarthquakesStatusKey");
    public final static PrefKey.IntKey earthquakesRecency = PrefKeyFactory.intKey("kEarthquakesRecencyKey");
    public final static PrefKey.IntKey earthquakesSeverity = PrefKeyFactory.intKey("kEarthquakesSeverityKey");
    public final static PrefKey.BooleanKey earthquakeMarkersShouldShrink = PrefKeyFactory.booleanKey("kEarthquakeMarkersShouldShrinkKey");
    public final static PrefKey.BooleanKey faultsPlatesStatus = PrefKeyFactory.booleanKey("kFaultsPlatesStatusKey");
    /**
     * A second faults and plates status key with its own storage string, separate from
     * faultsPlatesStatus above. No getter returns it.
     */
    public final static PrefKey.BooleanKey faultsPlatesStatus2 = PrefKeyFactory.booleanKey("kFaultsPlatesStatus2Key");
    public final static PrefKey.BooleanKey faultsPlatesFeatureFlag = PrefKeyFactory.booleanKey("kFaultsPlatesFeatureFlagKey");
    public final static PrefKey.FloatKey faultsPlatesOpacity = PrefKeyFactory.floatKey("kFaultsPlatesOpacityKey");
    public final static PrefKey.BooleanKey cloudsStatus = PrefKeyFactory.booleanKey("kCloudsStatusKey");
    public final static PrefKey.FloatKey cloudsOpacity = PrefKeyFactory.floatKey("kCloudsOpacityKey");
    public final static PrefKey.IntKey cloudsTileType = PrefKeyFactory.intKey("kCloudsTileTypeKey");
    public final static PrefKey.BooleanKey surfaceAnalysisStatus = PrefKeyFactory.booleanKey("kSurfaceAnalysisStatusKey");
    public final static PrefKey.FloatKey surfaceAnalysisOpacity = PrefKeyFactory.floatKey("kSurfaceAnalysisOpacityKey");
    public final static PrefKey.BooleanKey airmetsStatus = PrefKeyFactory.booleanKey("kAirmetsStatusKey");
    public final static PrefKey.BooleanKey sigmetsStatus = PrefKeyFactory.booleanKey("kSigmetsStatusKey");
    public final static PrefKey.StringKey flightIdentifier = PrefKeyFactory.stringKey("kFlightIdentifierKey");
    /**
     * Another string that breaks the naming pattern: the field is tfrStatus, but the string spells
     * TFR in capitals.
     */
    public final static PrefKey.BooleanKey tfrStatus = PrefKeyFactory.booleanKey("kTFRStatusKey");
    public final static PrefKey.BooleanKey echoTopsStatus = PrefKeyFactory.booleanKey("kEchoTopsStatusKey");
    public final static PrefKey.BooleanKey windStatus = PrefKeyFactory.booleanKey("kWindStatusKey");
    public final static PrefKey.IntKey windPalette = PrefKeyFactory.intKey("kWindPaletteKey");
    public final static PrefKey.FloatKey windOpacity = PrefKeyFactory.floatKey("kWindOpacityKey");
    public final static PrefKey.IntKey windHeightType = PrefKeyFactory.intKey("kWindHeightTypeKey");
    public final static PrefKey.BooleanKey roverTrackStatus = PrefKeyFactory.booleanKey("kRoverTrackStatusKey");
    public final static PrefKey.BooleanKey marsLandingSitesStatus = PrefKeyFactory.booleanKey("kMarsLandingSitesStatusKey");
    public final static PrefKey.BooleanKey dynamicMarkersStatus = PrefKeyFactory.booleanKey("kDynamicMarkersStatusKey");
    public final static PrefKey.BooleanKey satelliteStatus = PrefKeyFactory.booleanKey("kSatelliteStatusKey");
    /**
     * A boolean status key with no getter, reached only as PrefKeys.extraLayerStatus.
     */
    public final static PrefKey.BooleanKey extraLayerStatus = PrefKeyFactory.booleanKey("kExtraLayerStatusKey");
    public final static PrefKey.StringKey satelliteTleUrl = PrefKeyFactory.stringKey("kSatelliteTleUrlKey");
    public final static PrefKey.FloatKey satelliteFarFuturePredictionDays = PrefKeyFactory.floatKey("kSatelliteFarFuturePredictionDaysKey");
    public final static PrefKey.BooleanKey localRouteStatus = PrefKeyFactory.booleanKey("kLocalRouteStatusKey");
    public final static PrefKey.StringKey localRouteGeoJsonContent = PrefKeyFactory.stringKey("kLocalRouteGeoJsonContentKey");
    public final static PrefKey.BooleanKey routeWxStatus = PrefKeyFactory.booleanKey("kRouteWxStatusKey");
    public final static PrefKey.BooleanKey routeWxNavigationLabelsEnabled = PrefKeyFactory.booleanKey("kRouteWxNavigationLabelsEnabledKey");
    public final static PrefKey.StringKey routeWxRouteData = PrefKeyFactory.stringKey("kRouteWxRouteDataKey");
    /**
     * The route weather 2 keys keep the 2 in both field names and storage strings, so they are
     * apart from the routeWx keys just above.
     */
    public final static PrefKey.IntKey routeWx2DataSourceVersion = PrefKeyFactory.intKey("kRouteWx2DataSourceVersionKey");
    public final static PrefKey.BooleanKey routeWx2Status = PrefKeyFactory.booleanKey("kRouteWx2StatusKey");
    public final static PrefKey.BooleanKey routeWx2FeatureFlag = PrefKeyFactory.booleanKey("kRouteWx2FeatureFlagKey");
    public final static PrefKey.IntKey routeWx2Mode = PrefKeyFactory.intKey("kRouteWx2ModeKey");
    /**
     * A boolean status key with no getter, reached only as PrefKeys.routeExtraStatus.
     */
    public final static PrefKey.BooleanKey routeExtraStatus = PrefKeyFactory.booleanKey("kRouteExtraStatusKey");
    public final static PrefKey.BooleanKey powerOutagesStatus = PrefKeyFactory.booleanKey("kPowerOutagesStatusKey");
    public final static PrefKey.BooleanKey powerOutagesFeatureFlag = PrefKeyFactory.booleanKey("kPowerOutagesFeatureFlagKey");
    public final static PrefKey.BooleanKey hotspotStatus = PrefKeyFactory.booleanKey("kHotspotStatusKey");
    public final static PrefKey.BooleanKey hotspotFeatureFlag = PrefKeyFactory.booleanKey("kHotspotFeatureFlagKey");
    public final static PrefKey.BooleanKey smokeStatus = PrefKeyFactory.booleanKey("kSmokeStatusKey");
    public final static PrefKey.BooleanKey smokeFeatureFlag = PrefKeyFactory.booleanKey("kSmokeFeatureFlagKey");
    /**
     * Last key assigned. Only after this line, when class initialization has finished, do all the
     * getters return their keys.
     */
    public final static PrefKey.BooleanKey eclipseStatus = PrefKeyFactory.booleanKey("kEclipseStatusKey");
}
