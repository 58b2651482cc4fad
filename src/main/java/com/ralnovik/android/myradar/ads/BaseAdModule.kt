/*
 * Shared base for ad modules that owns a list of placements, tracks a host Lifecycle and drives
 * the placements through its callbacks. setLifecycle must run before addPlacement; once
 * registered, resume re-requests and resumes each placement, pause pauses them, and destroy
 * destroys, cleans up and clears them. Whether ads may show is rechecked at each placement, load
 * and resume against the no-ads entitlement and the pro build, and placements are hidden and
 * dropped on resume if that check fails.
 */
package com.ralnovik.android.myradar.ads

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.analytics.model.AdClickEvent
import com.ralnovik.android.myradar.analytics.model.AdImpressionEvent
import com.ralnovik.android.myradar.analytics.model.AdLoadFailedEvent
import com.ralnovik.android.myradar.analytics.model.AdLoadedEvent
import com.ralnovik.android.myradar.ads.model.AdConfig
import com.ralnovik.android.myradar.ads.model.AdRequestParams
import com.ralnovik.android.myradar.ads.model.MyRadarAdPlacement
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.mydrives.MyDrivesProvider
import com.selrator.appex.AritySDK.arity
import device.info.AppInfo
import kotlinx.coroutines.launch
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import timber.log.Timber

abstract class BaseAdModule(private val context: Context,
                            val remoteConfig: RemoteConfig,
                            val analytics: Analytics,
                            private val billing: MyRadarBilling,
                            private val myDrivesProvider: MyDrivesProvider,
                            private val tectonicMapInterface: TectonicMapInterface): DefaultLifecycleObserver {

    /**
     * Created per loaded ad, it turns each ad callback into an analytics event tagged with the
     * config's ad unit id and name, so failed, clicked, impression and loaded outcomes are
     * attributed per placement config.
     */
    class AdModuleListener(private val adConfig: AdConfig, private val adModule: BaseAdModule): AdListener() {

        override fun onAdFailedToLoad(adError: LoadAdError) {
            Timber.e("onAdFailedToLoad (${adConfig.adUnitId}: $adError")
            adModule.analytics.logEvent(AdLoadFailedEvent(adConfig.adUnitId, adError.code, adConfig.name))
        }

        override fun onAdClicked() {
            Timber.d("onAdClicked: ${adConfig.adUnitId}")
            adModule.analytics.logEvent(AdClickEvent(adConfig.adUnitId, adConfig.name))
        }

        override fun onAdImpression() {
            Timber.d("onAdImpression: ${adConfig.adUnitId}")
            adModule.analytics.logEvent(AdImpressionEvent(adConfig.adUnitId, adConfig.name))
        }

        override fun onAdLoaded() {
            Timber.d("onAdLoaded: ${adConfig.adUnitId}")
            adModule.analytics.logEvent(
                AdLoadedEvent(
                    adConfig.adUnitId,
                    adConfig.name
                )
            )
        }
    }

    /**
     * Built once on first use and then reused by every placement and loadAd call, so the Arity
     * targeting is added only if drives were started at that moment; later changes in isStarted do
     * not alter it.
     */
    val adRequest: AdManagerAdRequest by lazy {
        AdManagerAdRequest.Builder().apply {
            if (myDrivesProvider.isStarted) {
                val arityUser = arity().fetchArityUser()
                addCustomTargeting("arityUserID", arityUser.userId)
                addCustomTargeting("arityDeviceID", arityUser.deviceId)
                addCustomTargeting("arityOrgID", arityUser.orgId)
            }
        }.build()
    }

    /**
     * Each call gets its own listener but shares the cached adRequest.
     */
    fun loadAd(adConfig: AdConfig): AdRequestParams? {

        return if (!canShowAds()) {
            null
        } else {
            AdRequestParams(adRequest, adConfig, AdModuleListener(adConfig, this))
        }
    }

    fun hasPlacements() = placements.isNotEmpty()

    fun canShowAds(): Boolean = !billing.hasEntitlement(Entitlement.NO_ADS) && !AppInfo.isProVersion(context)

    private var lifecycle: Lifecycle? = null
    private val placements = mutableListOf<MyRadarAdPlacement>()

    /**
     * Throws IllegalStateException when no lifecycle is set; otherwise the placement is
     * initialized and tracked only when ads are allowed, and the Boolean reports that same check.
     */
    fun addPlacement(ad: MyRadarAdPlacement, context: Context): Boolean {
        lifecycle
            ?: error("Ad module lifecycle must be set before placing ad!")

        if (canShowAds()) {
            ad.initialize(context, remoteConfig)
            placements.add(ad)
        }

        return canShowAds()
    }

    /**
     * Hides every placement before forgetting it, so none of them is paused, resumed or destroyed
     * by this module's callbacks afterwards.
     */
    fun releasePlacements() = placements.forEach { it.hideAd() }.run { placements.clear() }

    /**
     * Passing null clears the stored lifecycle and registers nothing, which makes later
     * addPlacement calls fail.
     */
    fun setLifecycle(lifecycle: Lifecycle?) {
        this.lifecycle = lifecycle

        if (lifecycle == null) return

        lifecycle.addObserver(this)

        // Inline ads are re-requested whenever the map location changes while resumed
        (this as? InlineAdModule)?.let {
            // The collector restarts each time the lifecycle re-enters RESUMED and stops below it;
            // every emitted location asks each placement to try a new request.
            lifecycle.coroutineScope.launch {
                lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    tectonicMapInterface.getLocationFlow().collect {
                        placements.forEach { it.tryRequestAd() }
                    }
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Timber.d("Destroying ${placements.size} ads")
        placements.forEach {
            it.destroy()
            it.cleanupContainer()
        }
        placements.clear()
    }

    override fun onPause(owner: LifecycleOwner) {
        Timber.d("Pausing ${placements.size} ads")
        placements.forEach { it.pauseAdView() }
    }

    /**
     * Rechecking here means an entitlement gained while paused removes ads on the next resume
     * rather than requesting new ones.
     */
    override fun onResume(owner: LifecycleOwner) {
        if (canShowAds()) {
            Timber.d("Resuming ${placements.size} ads")
            placements.forEach {
                it.requestAd()
                it.resumeAdView()
            }
        } else {
            releasePlacements()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
