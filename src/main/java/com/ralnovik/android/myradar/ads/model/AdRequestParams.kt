/*
 * Bundles an Ad Manager request with the ad config and the listener meant to receive its ad
 * callbacks.
 */
package com.ralnovik.android.myradar.ads.model

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest

class AdRequestParams(
    val adRequest: AdManagerAdRequest,
    val adConfig: AdConfig,
    val adListener: AdListener
)
