/*
 * Picks the main banner ad size from the screen width and hands the base placement class a
 * matching remote config and a native ad binding. adSize is recomputed on each read, and
 * createAdConfig switches on it to choose one of three remote keys. DetailsAdPlacement and
 * LayersAdPlacement keep the native binding but pin their own size and config.
 */
package app.ads.placement

import android.widget.FrameLayout
import android.widget.TextView
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.ads.model.AdConfig
import com.ralnovik.android.myradar.ads.model.AdViewBinder
import com.ralnovik.android.myradar.ads.model.BannerAdConfig
import com.ralnovik.android.myradar.ads.model.FullBannerAdConfig
import com.ralnovik.android.myradar.ads.model.LeaderboardAdConfig
import com.ralnovik.android.myradar.ads.model.MyRadarAdPlacement
import com.ralnovik.android.util.DisplayUtils
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.nativead.NativeAd
import logging.Logger
import app.res.R
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdRequest

open class AdaptiveBannerAdPlacement(
    container: FrameLayout,
    adRequest: AdRequest,
    analytics: Analytics
) : MyRadarAdPlacement(container, adRequest, analytics) {

    /**
     * Screen width in dp; with no container or context it falls back to the standard banner width
     * (320), so adSize then resolves to BANNER.
     */
    val adWidth: Int
        get() = (container?.context?.let { context ->
            DisplayUtils.getScreenWidthDp(context)
        } ?: AdSize.BANNER.width)

    // Largest size that fits into the available width
    override val adSize: AdSize
        get() = when {
            // Example: 400dp is below both 728 and 468, giving BANNER (320x50); 500dp gives
            // FULL_BANNER (468x60); 800dp gives LEADERBOARD (728x90).
            adWidth < AdSize.LEADERBOARD.width -> when {
                adWidth < AdSize.FULL_BANNER.width -> AdSize.BANNER
                else -> AdSize.FULL_BANNER
            }
            else -> AdSize.LEADERBOARD
        }

    override val nativeLayoutId: Int = R.layout.adapter_native_outstream_main_banner

    /**
     * A missing value, a JSON null or a decode exception (logged) yields the default config for
     * that size, so a config is always returned and it follows the screen width at call time.
     */
    override fun createAdConfig(remoteConfig: RemoteConfig): AdConfig {
        return when (adSize) {
            AdSize.LEADERBOARD -> remoteConfig.getString("android_ads_mainbanner_leaderboard")
                ?.let { jsonString ->
                    try {
                        remoteConfig.json.decodeFromString<LeaderboardAdConfig?>(jsonString)
                    } catch (e: Exception) {
                        Logger.error(e)
                        null
                    }
                }
                ?: LeaderboardAdConfig()
            AdSize.FULL_BANNER -> remoteConfig.getString("android_ads_mainbanner_full")
                ?.let { jsonString ->
                    try {
                        remoteConfig.json.decodeFromString<FullBannerAdConfig?>(jsonString)
                    } catch (e: Exception) {
                        Logger.error(e)
                        null
                    }
                }
                ?: FullBannerAdConfig()
            else -> remoteConfig.getString("android_ads_mainbanner")
                ?.let { jsonString ->
                    try {
                        remoteConfig.json.decodeFromString<BannerAdConfig?>(jsonString)
                    } catch (e: Exception) {
                        Logger.error(e)
                        null
                    }
                }
                ?: BannerAdConfig()
        }
    }

    override fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        Logger.info("Populating native main banner")
        // The media view is registered before setupMediaView reads it back through
        // adView.mediaView; the layout from nativeLayoutId must contain ad_media, ad_headline and
        // ad_advertiser.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        AdViewBinder.setupMediaView(adView.mediaView)
        // Registering each asset view on the NativeAdView lets the ads SDK attribute clicks to it;
        // the headline is set directly while the advertiser text goes through AdViewBinder.
        adView.headlineView = adView.findViewById<TextView>(R.id.ad_headline).apply {
            text = nativeAd.headline
        }
        adView.advertiserView = adView.findViewById<TextView>(R.id.ad_advertiser).apply {
            AdViewBinder.bindText(nativeAd.advertiser, this)
        }
    }

}
