/*
 * Ad module for adaptive banner placements; being an InlineAdModule is what makes
 * BaseAdModule.setLifecycle also re-request these ads whenever the map location changes while
 * resumed.
 */
package com.ralnovik.android.myradar.ads

import android.content.Context
import android.widget.FrameLayout
import app.ads.placement.AdaptiveBannerAdPlacement
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.mydrives.MyDrivesProvider

class InlineAdModule(context: Context,
                     remoteConfig: RemoteConfig,
                     analytics: Analytics,
                     billing: MyRadarBilling,
                     myDrivesProvider: MyDrivesProvider,
                     tectonicMapInterface: TectonicMapInterface) : BaseAdModule(context, remoteConfig, analytics, billing, myDrivesProvider, tectonicMapInterface) {

    /**
     * Like other placements, it needs setLifecycle first and is kept only when ads may show,
     * returning that result.
     */
    fun placeInlineAd(container: FrameLayout, context: Context) = addPlacement(AdaptiveBannerAdPlacement(container, adRequest, analytics), context)
}
