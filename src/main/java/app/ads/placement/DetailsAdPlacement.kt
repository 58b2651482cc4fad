/*
 * Fixes the ad at the medium rectangle size (300x250) regardless of screen width, keeping the
 * parent's native ad binding, and loads its settings from the android_ads_details remote key.
 */
package app.ads.placement

import android.widget.FrameLayout
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.ads.model.AdConfig
import com.ralnovik.android.myradar.ads.model.DetailsAdConfig
import logging.Logger
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdRequest

class DetailsAdPlacement(
    container: FrameLayout,
    adRequest: AdRequest,
    analytics: Analytics
) : AdaptiveBannerAdPlacement(container, adRequest, analytics) {

    override val adSize: AdSize
        get() = AdSize.MEDIUM_RECTANGLE

    /**
     * A missing key, a JSON null or a decode exception (logged, not thrown) falls back to a
     * default DetailsAdConfig.
     */
    override fun createAdConfig(remoteConfig: RemoteConfig): AdConfig {
        return remoteConfig.getString("android_ads_details")
            ?.let { jsonString ->
                try {
                    remoteConfig.json.decodeFromString<DetailsAdConfig?>(jsonString)
                } catch (e: Exception) {
                    Logger.error(e)
                    null
                }
            }
            ?: DetailsAdConfig()
    }

}
