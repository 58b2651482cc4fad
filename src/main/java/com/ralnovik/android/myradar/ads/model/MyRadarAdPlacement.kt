/*
 * Base for one ad slot that loads Google Ad Manager banner or native ads into a container,
 * optionally bidding through Amazon DTB first. Subclasses supply the size, config, native layout
 * and native-view filling. initialize must run before any request, since it sets the lateinit
 * config, throttler, inflater and loader, then makes the first request. Every load goes through
 * refreshAd: with a DTB slot, the DTB callback starts the Ad Manager load, otherwise the loader is
 * called directly. A loaded ad replaces whatever the container held, and the listener logs ad
 * events to analytics.
 */
package com.ralnovik.android.myradar.ads.model

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.ads.AdRefreshThrottler
import com.ralnovik.android.myradar.analytics.model.AdClickEvent
import com.ralnovik.android.myradar.analytics.model.AdImpressionEvent
import com.ralnovik.android.myradar.analytics.model.AdLoadFailedEvent
import com.ralnovik.android.myradar.analytics.model.AdLoadedEvent
import com.ralnovik.android.myradar.analytics.model.AdRequestedEvent
import com.ralnovik.android.util.logOrThrow
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdUtil
import com.google.android.gms.ads.formats.AdManagerAdViewOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import device.info.AppInfo
import timber.log.Timber

abstract class MyRadarAdPlacement(
    container: FrameLayout?,
    private val adRequest: AdRequest,
    val analytics: Analytics
) {
    var container: FrameLayout? = container
        private set

    /**
     * Lazy, so the container's context is read on first use; with no container it is false.
     */
    private val isDebugBuild: Boolean
            by lazy { container?.context?.let { AppInfo.isDebuggable(it) } ?: false }

    fun isDebug() = isDebugBuild

    /**
     * Either DTB outcome ends in an Ad Manager load: failure falls back to the plain request, and
     * success uses a request built from the DTB response.
     */
    private inner class DtbAdCallbackImpl : DTBAdCallback {
        override fun onFailure(error: AdError) {
            Timber.d("Failed to load DTB ad: ${error.message}")
            adLoader?.loadAd(adRequest)
        }

        override fun onSuccess(response: DTBAdResponse) {
            Timber.d("DTB load success")
            val adRequest = DTBAdUtil.createAdManagerAdRequestBuilder(response).build()
            adLoader?.loadAd(adRequest)
        }
    }

    private inner class AdListenerImpl : AdListener() {
        // ad failed to load
        override fun onAdFailedToLoad(adError: LoadAdError) {
            Timber.e("onAdFailedToLoad (${adConfig.adUnitId}: $adError")
            analytics.logEvent(
                AdLoadFailedEvent(adConfig.adUnitId, adError.code, adConfig.name)
            )
        }

        // ad clicked
        override fun onAdClicked() {
            Timber.d("onAdClicked: ${adConfig.adUnitId}")
            analytics.logEvent(
                AdClickEvent(adConfig.adUnitId, adConfig.name)
            )
        }

        // ad impression
        override fun onAdImpression() {
            Timber.d("onAdImpression: ${adConfig.adUnitId}")
            analytics.logEvent(
                AdImpressionEvent(adConfig.adUnitId, adConfig.name)
            )
        }

        // ad loaded
        override fun onAdLoaded() {
            Timber.d("onAdLoaded: ${adConfig.adUnitId}")
            analytics.logEvent(
                AdLoadedEvent(adConfig.adUnitId, adConfig.name)
            )
        }
    }

    /**
     * Set only when the config has a DTB uuid; refreshAd reads it only when hasDtbSlot is true.
     */
    private lateinit var dtbAdSize: DTBAdSize

    private lateinit var adRefreshThrottler: AdRefreshThrottler

    private val dtbAdCallback by lazy { DtbAdCallbackImpl() }
    private val adListener by lazy { AdListenerImpl() }

    private lateinit var inflater: LayoutInflater
    private lateinit var adConfig: AdConfig

    /**
     * Null until initialize builds it and again after cleanupContainer; every load goes through a
     * safe call, so loads made then are skipped.
     */
    private var adLoader: AdLoader? = null
    private var nativeAdView: NativeAdView? = null
    private var nativeAd: NativeAd? = null
    private var adView: AdManagerAdView? = null

    private var hasDtbSlot = false

    protected abstract val adSize: AdSize
    protected abstract fun createAdConfig(remoteConfig: RemoteConfig): AdConfig

    // 0 when the placement has no native layout
    @get:LayoutRes
    protected abstract val nativeLayoutId: Int

    protected abstract fun populateNativeAdView(
        nativeAd: NativeAd,
        nativeAdView: NativeAdView
    )

    // just load an ad and restart the throttle timer
    fun requestAd() {
        Timber.d("Ad requested, throttler reset: ${adConfig.adUnitId} ${adConfig.dtbUuid}")
        adRefreshThrottler.reset()
        refreshAd(isDebug())
        analytics.logEvent(AdRequestedEvent(adConfig.adUnitId, adConfig.name))
    }

    // refresh the ad if the throttle timer has expired
    fun tryRequestAd() {
        // No load is issued here; loading happens only through the refreshAd function handed to
        // the throttler in initialize.
        if (adRefreshThrottler.tryRefresh(isDebug())) {
            Timber.d("Ad requested from throttler: ${adConfig.adUnitId} ${adConfig.dtbUuid}")

            analytics.logEvent(AdRequestedEvent(adConfig.adUnitId, adConfig.name))
        }
    }

    /**
     * Only the banner view is released here; the native ad objects stay held until destroy. GONE
     * collapses the container so it takes no layout space.
     */
    fun hideAd() {
        // pause, then destroy the banner view
        adView?.pause()
        adView?.destroy()
        container?.removeAllViews()
        container?.visibility = View.GONE
    }

    fun resumeAdView() = adView?.resume()
    fun pauseAdView() = adView?.pause()

    /**
     * With the container and loader dropped, later loads and view attachments become no-ops,
     * because every use of them is a safe call.
     */
    fun cleanupContainer() {
        Timber.d("cleanupContainer").also {
            adLoader = null
            container?.removeAllViews()
            container = null
        }
    }

    /**
     * Releases the current banner and native ad; showAdView and showNativeAd call it before
     * showing a replacement.
     */
    fun destroy() = Timber.d("destroy").also {
        adView?.destroy()
        nativeAd?.destroy()
        nativeAdView?.destroy()
    }

    fun initialize(context: Context, remoteConfig: RemoteConfig) {
        adConfig = createAdConfig(remoteConfig)
        // refreshAd is a property initialized at construction, so it is already set here even
        // though it is declared below.
        adRefreshThrottler = AdRefreshThrottler(adConfig.refresh)
        adRefreshThrottler.refresher = refreshAd

        Timber.d("Initializing ad: $adConfig, ${adConfig.refresh}")

        inflater = LayoutInflater.from(context)

        val adLoaderBuilder = AdLoader.Builder(context, adConfig.adUnitId)
            .withAdListener(adListener)
            .withAdManagerAdViewOptions(AdManagerAdViewOptions.Builder().build())
            .forAdManagerAdView(this::showAdView, adSize)

        // An empty dtbUuid means no DTB bidding; otherwise the DTB size mirrors the Ad Manager
        // size, e.g. a 320x50 banner bids as 320x50.
        if (adConfig.dtbUuid.isNotEmpty()) {
            Timber.d("Found Amazon DTB slot: ${adConfig.dtbUuid}")
            dtbAdSize = DTBAdSize(
                adSize.width,
                adSize.height,
                adConfig.dtbUuid
            )
            hasDtbSlot = true
        }

        // set up native ad load if necessary
        if (adConfig.isNative) {
            when {
                // Native enabled without a layout is reported through logOrThrow, and the method
                // returns before the loader is built: adLoader stays null, the container height is
                // untouched and no first load happens.
                nativeLayoutId == 0 -> {
                    Timber.e("Native configuration specified but no native layout provided!")
                    logOrThrow(isDebug())
                    return
                }

                else ->
                    adLoaderBuilder
                        .withNativeAdOptions(NativeAdOptions.Builder().build())
                        .forNativeAd(this::showNativeAd)
            }
        }

        adLoader = adLoaderBuilder.build()
        // The ad height is converted from dp to pixels using the system display metrics, e.g. 50
        // dp at density 2.0 gives 100 px; nothing changes if the container has no layout params.
        container?.layoutParams = container?.layoutParams?.apply {
            height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                adSize.height.toFloat(),
                Resources.getSystem().displayMetrics
            ).toInt()
        }

        refreshAd(isDebug())
    }
    
    private val refreshAd: (Boolean) -> Unit = {
        when {
            !hasDtbSlot -> {
                // A load already in progress is not restarted; the DTB branch has no such check.
                adLoader?.takeIf { !it.isLoading }
                    ?.loadAd(adRequest)
            }
            else -> {
                DTBAdRequest().apply {
                    setSizes(dtbAdSize)
                    loadAd(dtbAdCallback)
                }
            }
        }
    }

    fun showAdView(inflatedAdView: AdManagerAdView) {
        destroy()
        addAdView(inflatedAdView)
        adView = inflatedAdView
    }

    fun showNativeAd(nativeAd: NativeAd) {
        destroy()
        // Inflated without a parent. If the layout root is not a NativeAdView, nothing is shown,
        // and the previous ad has already been destroyed.
        inflater.inflate(nativeLayoutId, null).let { nativeAdView ->
            if (nativeAdView !is NativeAdView) return

            populateNativeAdView(nativeAd, nativeAdView)
            nativeAdView.setNativeAd(nativeAd)
            addAdView(nativeAdView)
            // Logs AdLoadedEvent for the native ad through the same listener method used for
            // banners.
            adListener.onAdLoaded()

            this.nativeAd = nativeAd
            this.nativeAdView = nativeAdView
        }
    }

    /**
     * Gives the ad full width, its own height and horizontal centring, then makes it the
     * container's only child and shows the container.
     */
    private fun addAdView(inflatedAdView: View) {
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).let {
            it.gravity = Gravity.CENTER_HORIZONTAL
            inflatedAdView.layoutParams = it
        }

        container?.removeAllViews()
        container?.addView(inflatedAdView)
        container?.visibility = View.VISIBLE
    }
}
