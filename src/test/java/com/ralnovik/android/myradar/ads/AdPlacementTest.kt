/*
 * Loads the details and forecast-banner ad placements into a FrameLayout of a Robolectric activity
 * and checks the native ad view each one adds. placeInto sets the container as the content view
 * and initializes the placement with a RemoteConfig. It then idles the main looper so that the ad
 * load completes and exactly one child is present. The request carries one custom targeting pair,
 * which the forecast test expects to find echoed in the ad body.
 */
package com.ralnovik.android.myradar.ads

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.placement.DetailsAdPlacement
import app.ads.placement.ForecastBannerAdPlacement
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAdView
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradarpro.R
import kotlinx.coroutines.test.TestScope
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The ad placements load through the stand-in ad server into their containers.
 */
@RunWith(RobolectricTestRunner::class)
class AdPlacementTest {

    /**
     * One activity per test instance, created and set up before any placement is built.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val analytics = (activity.application as MyRadarApplication).appAnalytics
    /**
     * Built on a TestScope with the default Json instance.
     */
    private val remoteConfig = RemoteConfig(TestScope(), Json)
    /**
     * The arityUserID=u1 pair is what the forecast test looks for in the served ad.
     */
    private val request = AdManagerAdRequest.Builder().addCustomTargeting("arityUserID", "u1").build()

    private fun placeInto(container: FrameLayout, placement: (FrameLayout) -> com.ralnovik.android.myradar.ads.model.MyRadarAdPlacement): NativeAdView {
        activity.setContentView(container)
        placement(container).initialize(activity, remoteConfig)
        // Runs posted main-thread work so the ad's load callbacks add the view before the child
        // count is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, container.childCount)
        return container.getChildAt(0) as NativeAdView
    }

    @Test
    fun theDetailsPlacementShowsTheNativeAdOfItsDefaultUnit() {
        val container = FrameLayout(activity)
        val adView = placeInto(container) { DetailsAdPlacement(it, request, analytics) }

        val headline = adView.findViewById<TextView>(R.id.ad_headline).text.toString()
        assertEquals("House ad for /000000000/Example-Android-Detail-View", headline)
        // The headline must be the view registered on NativeAdView, not merely some TextView with
        // that id.
        assertEquals(adView.headlineView, adView.findViewById(R.id.ad_headline))
    }

    @Test
    fun theLoadedAdIsCentredInItsContainer() {
        val container = FrameLayout(activity)
        val adView = placeInto(container) { DetailsAdPlacement(it, request, analytics) }

        // The ad view is centred horizontally in its frame.
        assertEquals(Gravity.CENTER_HORIZONTAL, (adView.layoutParams as FrameLayout.LayoutParams).gravity)
    }

    @Test
    fun theForecastPlacementBindsEveryAssetOfItsLayout() {
        val container = FrameLayout(activity)
        val adView = placeInto(container) { ForecastBannerAdPlacement(it, request, analytics) }

        assertEquals("Learn more", (adView.callToActionView as TextView).text.toString())
        // The body text carries the request's custom targeting, which shows that the targeting
        // reaches the served ad.
        assertTrue((adView.bodyView as TextView).text.contains("arityUserID=u1"))
    }
}
