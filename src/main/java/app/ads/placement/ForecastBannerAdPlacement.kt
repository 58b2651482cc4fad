/*
 * Supplies a fixed medium rectangle (300x250) placement with a richer native layout: besides
 * media, headline and advertiser it binds icon, body and call-to-action views. The size never
 * changes, so adSize is a stored value rather than a getter. createAdConfig reads the
 * android_ads_forecast key and uses a default ForecastBannerAdConfig when the value is absent,
 * null or fails to decode. ForecastBottomAdPlacement reuses everything here except the config.
 */
package app.ads.placement

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Button
import android.widget.TextView
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.ads.model.AdConfig
import com.ralnovik.android.myradar.ads.model.AdViewBinder
import com.ralnovik.android.myradar.ads.model.ForecastBannerAdConfig
import com.ralnovik.android.myradar.ads.model.MyRadarAdPlacement
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.nativead.NativeAd
import logging.Logger
import app.res.R
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdRequest

open class ForecastBannerAdPlacement(
    container: FrameLayout,
    adRequest: AdRequest,
    analytics: Analytics
) : MyRadarAdPlacement(container, adRequest, analytics) {

    override val adSize: AdSize = AdSize.MEDIUM_RECTANGLE

    /**
     * populateNativeAdView looks up ad_media, ad_headline, ad_icon, ad_advertiser, ad_body and
     * ad_call_to_action, so this layout must contain all of them.
     */
    override val nativeLayoutId: Int = R.layout.adapter_native_outstream_forecast_banner

    override fun createAdConfig(remoteConfig: RemoteConfig): AdConfig {
        return remoteConfig.getString("android_ads_forecast")
            ?.let { jsonString ->
                try {
                    remoteConfig.json.decodeFromString<ForecastBannerAdConfig?>(jsonString)
                } catch (e: Exception) {
                    Logger.error(e)
                    null
                }
            }
            ?: ForecastBannerAdConfig()
    }

    override fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        Logger.info("Populating native extended forecast")

        // Each asset view is registered on the NativeAdView so the ads SDK can attribute clicks to
        // it; mediaView must be assigned before setupMediaView reads it back.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        AdViewBinder.setupMediaView(adView.mediaView)
        // Only the headline is assigned directly; the icon, advertiser, body and call-to-action
        // assets go through AdViewBinder.
        adView.headlineView = adView.findViewById<TextView>(R.id.ad_headline).apply {
            text = nativeAd.headline
        }
        adView.iconView = adView.findViewById<ImageView>(R.id.ad_icon).apply {
            AdViewBinder.bindImage(nativeAd.icon, this)
        }
        adView.advertiserView = adView.findViewById<TextView>(R.id.ad_advertiser).apply {
            AdViewBinder.bindText(nativeAd.advertiser, this)
        }
        adView.bodyView = adView.findViewById<TextView>(R.id.ad_body).apply {
            AdViewBinder.bindText(nativeAd.body, this)
        }
        adView.callToActionView = adView.findViewById<Button>(R.id.ad_call_to_action).apply {
            AdViewBinder.bindText(nativeAd.callToAction, this)
        }
    }
}
