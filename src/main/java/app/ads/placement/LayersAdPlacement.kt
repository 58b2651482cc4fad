/*
 * Pins the ad to the standard 320x50 banner regardless of screen width, keeping the parent's
 * native binding, and loads its settings from the android_ads_layers remote key.
 */
package app.ads.placement

import android.widget.FrameLayout
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.ads.model.AdConfig
import com.ralnovik.android.myradar.ads.model.LayersAdConfig
import logging.Logger
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdRequest

class LayersAdPlacement(
    container: FrameLayout,
    adRequest: AdRequest,
    analytics: Analytics
) : AdaptiveBannerAdPlacement(container, adRequest, analytics) {

    override val adSize: AdSize
        get() = AdSize.BANNER

    /**
     * An absent value, a JSON null or a decode exception (logged) yields a default LayersAdConfig
     * instead, so the placement always gets a config.
     */
    override fun createAdConfig(remoteConfig: RemoteConfig): AdConfig {
        return remoteConfig.getString("android_ads_layers")
            ?.let { jsonString ->
                try {
                    remoteConfig.json.decodeFromString<LayersAdConfig?>(jsonString)
                } catch (e: Exception) {
                    Logger.error(e)
                    null
                }
            }
            ?: LayersAdConfig()
    }

}
