package com.ralnovik.android.myradar.common.ui

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.ralnovik.android.myradar.ads.model.AdRequestParams
import com.ralnovik.android.myradarpro.R.color as AppColors

@Composable
fun BannerAd(config: AdRequestParams, modifier: Modifier = Modifier) {
    val adSize = AdSize.BANNER
    ComposeAd(config, adSize, modifier)
}

@Composable
fun MediumRectangleAd(config: AdRequestParams, modifier: Modifier = Modifier) {
    val adSize = AdSize.MEDIUM_RECTANGLE
    ComposeAd(config, adSize, modifier)
}

@Composable
fun AdaptiveBannerAd(config: AdRequestParams, modifier: Modifier = Modifier) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // Use the widest ad size that still fits the screen width
    var adSize = AdSize.LEADERBOARD
    // Falls back from LEADERBOARD to FULL_BANNER to BANNER. BANNER is used even when its width also exceeds the screen width.
    if (screenWidthDp < adSize.width) {
        adSize = AdSize.FULL_BANNER
        if (screenWidthDp < adSize.width) {
            adSize = AdSize.BANNER
        }
    }
    // The Box height comes from the chosen size, not from the inner view's measured content.
    val boxModifier: Modifier = modifier.then(
        Modifier
            .height(adSize.height.dp)
            .background(colorResource(AppColors.adBackground))
    )
    Box(modifier = boxModifier) {
        ComposeAd(config, adSize)
    }
}

@Composable
fun ComposeAd(config: AdRequestParams, adSize: AdSize, modifier: Modifier = Modifier) {
    val adAndroidViewModifier = modifier
        .fillMaxWidth()
        .animateContentSize()
    // Size, listener and unit id are set once in factory, so later changes to them are not
    // applied; update re-runs loadAd() with the current request.
    AndroidView(
        factory = { ctx ->
            val applicationContext: Context = ctx.applicationContext
            val adView = AdManagerAdView(applicationContext)
            adView.setAdSize(adSize)
            adView.setAdListener(config.adListener)
            adView.setAdUnitId(config.adConfig.adUnitId)
            adView
        },
        modifier = adAndroidViewModifier,
        onRelease = { adView -> adView.destroy() },
        update = { adView -> adView.loadAd(config.adRequest) }
    )
}
