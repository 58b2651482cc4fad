/*
 * Reuses the forecast banner's medium rectangle size and native layout but reads a separate
 * android_ads_forecast_bottom remote key, so this slot is configured apart from the
 * android_ads_forecast one.
 */
package app.ads.placement

import android.widget.FrameLayout
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.ads.model.AdConfig
import com.ralnovik.android.myradar.ads.model.ForecastBannerSecondaryAdConfig
import logging.Logger
import com.google.android.gms.ads.AdRequest

class ForecastBottomAdPlacement(
    container: FrameLayout,
    adRequest: AdRequest,
    analytics: Analytics
) : ForecastBannerAdPlacement(container, adRequest, analytics) {

    /**
     * Falls back to a default ForecastBannerSecondaryAdConfig when the key is absent, holds JSON
     * null or fails to decode; decode errors are logged, not thrown.
     */
    override fun createAdConfig(remoteConfig: RemoteConfig): AdConfig {
        return remoteConfig.getString("android_ads_forecast_bottom")
            ?.let { jsonString ->
                try {
                    remoteConfig.json.decodeFromString<ForecastBannerSecondaryAdConfig?>(jsonString)
                } catch (e: Exception) {
                    Logger.error(e)
                    null
                }
            }
            ?: ForecastBannerSecondaryAdConfig()
    }
}
