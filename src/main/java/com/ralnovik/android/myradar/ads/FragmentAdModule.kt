/*
 * Shows banner, native and square ads inside a caller-supplied FrameLayout, using ad loading
 * inherited from BaseAdModule. Each show method wraps the container in its own ad unit, built from
 * fresh adConfig() and adTracker() calls. It then passes that unit, with the stored context, to
 * loadAd and returns that call's Boolean.
 */
package com.ralnovik.android.myradar.ads

import analytics.Analytics

import android.content.Context
import android.widget.FrameLayout

import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.config.RemoteConfig
import com.ralnovik.android.myradar.tectonic.TectonicMapInterface

import adunit.BannerAd
import adunit.NativeAd
import adunit.SquareAd

/**
 * Unlike the other constructor arguments, context is kept as a property, because every show method
 * hands it to loadAd.
 */
class FragmentAdModule(
    private val context: Context,
    remoteConfig: RemoteConfig,
    analytics: Analytics,
    billing: MyRadarBilling,
    tectonicMapInterface: TectonicMapInterface
) : BaseAdModule(context, remoteConfig, analytics, billing, tectonicMapInterface) {

    fun showBannerAd(container: FrameLayout): Boolean =
        loadAd(
            BannerAd(
                container,
                adConfig(),
                adTracker()
            ),
            context
        )

    fun showNativeAd(container: FrameLayout): Boolean =
        loadAd(
            NativeAd(
                container,
                adConfig(),
                adTracker()
            ),
            context
        )

    fun showSquareAd(container: FrameLayout): Boolean =
        loadAd(
            SquareAd(
                container,
                adConfig(),
                adTracker()
            ),
            context
        )
}
