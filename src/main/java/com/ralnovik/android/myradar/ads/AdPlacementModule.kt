/*
 * Attaches ads to host containers and builds request parameters for search and disambiguation ads,
 * inheriting lifecycle and entitlement handling from BaseAdModule. Each place method wraps a
 * container in a placement type that shares the module's single adRequest, then hands it to
 * addPlacement, so setLifecycle must already have been called. The two load methods read a JSON ad
 * configuration from remote config and pass it to loadAd, which yields null when ads may not show.
 */
package com.ralnovik.android.myradar.ads

import android.content.Context
import android.widget.FrameLayout
import app.ads.placement.DetailsAdPlacement
import app.ads.placement.ForecastBannerAdPlacement
import app.ads.placement.ForecastBottomAdPlacement
import app.ads.placement.LayersAdPlacement
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.ads.model.AdRequestParams
import com.ralnovik.android.myradar.ads.model.LocationSearchAdConfig
import com.ralnovik.android.myradar.ads.model.MapItemSelectAdConfig
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.mydrives.MyDrivesProvider
import timber.log.Timber

class AdPlacementModule(private val context: Context,
                        remoteConfig: RemoteConfig,
                        analytics: Analytics,
                        billing: MyRadarBilling,
                        myDrivesProvider: MyDrivesProvider,
                        tectonicMapInterface: TectonicMapInterface) : BaseAdModule(context, remoteConfig, analytics, billing, myDrivesProvider, tectonicMapInterface) {

    /**
     * Returns addPlacement's result: false means ads are not allowed and the placement was neither
     * initialized nor kept.
     */
    fun placeBannerAd(container: FrameLayout) = addPlacement(DetailsAdPlacement(container, adRequest, analytics), context)
    fun placeNativeAd(adContainer: FrameLayout) = addPlacement(ForecastBannerAdPlacement(adContainer, adRequest, analytics), context)
    fun placeMapAd(adContainer: FrameLayout) = addPlacement(ForecastBottomAdPlacement(adContainer, adRequest, analytics), context)
    fun placeListAd(container: FrameLayout) = addPlacement(LayersAdPlacement(container, adRequest, analytics), context)

    /**
     * A missing key falls back to default LocationSearchAdConfig values, and malformed JSON is
     * logged and replaced with defaults, so only the entitlement check in loadAd can make this
     * return null.
     */
    fun loadSearchAd(): AdRequestParams? {
        val config: LocationSearchAdConfig = try {
            remoteConfig.getString("android_ads_search")?.let { jsonString ->
                remoteConfig.json.decodeFromString(LocationSearchAdConfig.serializer(), jsonString)
            } ?: LocationSearchAdConfig()
        } catch (e: Exception) {
            Timber.e(e)
            LocationSearchAdConfig()
        }
        return loadAd(config)
    }

    /**
     * Same fallback as loadSearchAd, keyed on the disambiguation entry and decoded into
     * MapItemSelectAdConfig.
     */
    fun loadDisambiguationAd(): AdRequestParams? {
        val config: MapItemSelectAdConfig = try {
            remoteConfig.getString("android_ads_disambiguation")?.let { jsonString ->
                remoteConfig.json.decodeFromString(MapItemSelectAdConfig.serializer(), jsonString)
            } ?: MapItemSelectAdConfig()
        } catch (e: Exception) {
            Timber.e(e)
            MapItemSelectAdConfig()
        }
        return loadAd(config)
    }
}
