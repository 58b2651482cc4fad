/*
 * Mirrors the fragment ad module for the main activity, using the MainBannerAd, MainNativeAd and
 * MainSquareAd units. Here the constructor context goes only to BaseAdModule. Each show method
 * instead takes a context from its caller and passes that one to loadAd, together with the
 * container wrapped in a unit built from adConfig() and adTracker().
 */
package com.ralnovik.android.myradar.ads

import analytics.Analytics

import android.content.Context
import android.widget.FrameLayout

import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.config.RemoteConfig
import com.ralnovik.android.myradar.tectonic.TectonicMapInterface

import adunit.MainBannerAd
import adunit.MainNativeAd
import adunit.MainSquareAd

class MainActivityAdModule(
    context: Context,
    remoteConfig: RemoteConfig,
    analytics: Analytics,
    billing: MyRadarBilling,
    tectonicMapInterface: TectonicMapInterface
) : BaseAdModule(context, remoteConfig, analytics, billing, tectonicMapInterface) {

    /**
     * The context parameter shadows the constructor argument, so loadAd receives whatever context
     * the caller passes at this call.
     */
    fun showBannerAd(container: FrameLayout, context: Context): Boolean =
        loadAd(
            MainBannerAd(container, adConfig(), adTracker()),
            context
        )

    fun showNativeAd(container: FrameLayout, context: Context): Boolean =
        loadAd(
            MainNativeAd(container, adConfig(), adTracker()),
            context
        )

    fun showSquareAd(container: FrameLayout, context: Context): Boolean =
        loadAd(
            MainSquareAd(container, adConfig(), adTracker()),
            context
        )
}
