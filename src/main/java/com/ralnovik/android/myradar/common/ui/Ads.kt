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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ralnovik.android.myradar.ads.model.AdConfig
import com.ralnovik.android.myradarpro.R.color as AppColors
import xd.e_2

@Composable
fun BannerAd(config: AdConfig, modifier: Modifier = Modifier) {
    val adSize = e_2.i
    ComposeAd(config, adSize, modifier)
}

@Composable
fun MediumRectangleAd(config: AdConfig, modifier: Modifier = Modifier) {
    val adSize = e_2.m
    ComposeAd(config, adSize, modifier)
}

@Composable
fun AdaptiveBannerAd(config: AdConfig, modifier: Modifier = Modifier) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // Use the widest ad size that still fits the screen width
    var adSize = e_2.l
    // Falls back from l to j to i. i is used even when c() of i also exceeds the screen width.
    if (screenWidthDp < adSize.c()) {
        adSize = e_2.j
        if (screenWidthDp < adSize.c()) {
            adSize = e_2.i
        }
    }
    // The Box height comes from the chosen size, not from the inner view's measured content.
    val adaptiveBannerAd: Modifier = modifier.then(
        Modifier
            .height(adSize.a().dp)
            .background(AppColors.adBackground)
    )
    Box(modifier = adaptiveBannerAd) {
        ComposeAd(config, adSize, modifier)
    }
}

@Composable
fun ComposeAd(config: AdConfig, adSize: e_2, modifier: Modifier = Modifier) {
    val adAndroidViewModifier = modifier
        .fillMaxWidth()
        .animateContentSize()
    // Size, listener and unit id are set once in factory, so later changes to them are not
    // applied; update re-runs e() with the current request.
    AndroidView(
        factory = { ctx ->
            val applicationContext: Context = ctx.applicationContext
            val adView = yd.b_2(applicationContext)
            adView.setAdSize(adSize)
            adView.setAdListener(config.adListener)
            adView.setAdUnitId(config.adUnit.id)
            adView
        },
        modifier = adAndroidViewModifier,
        update = { adView -> adView.e(config.adRequest) }
    )
}
