package com.ralnovik.android.myradar.ads.model

/**
 * Bundles the request, config and listener used for one ad load.
 */
class AdRequestParams(
    val adRequest: yd.a_2,
    val adConfig: AdConfig,
    val adListener: xd.b_2
)
