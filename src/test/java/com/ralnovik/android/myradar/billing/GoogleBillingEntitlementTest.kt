/*
 * Builds GoogleBilling directly on a TestScope, with the app's analytics, prefs and SKU list, and
 * reads its entitlements after StandInStore.ownedSkus has been filled. startBilling advances the
 * scope until idle, so connecting and restoring finish before any assertion; products must
 * therefore be owned before it is called. ownedSkus is shared static state, so emptyTheStore
 * clears it after every test.
 */
package com.ralnovik.android.myradar.billing

import android.app.Activity
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.billing.products.Availability
import app.billing.products.BillingState
import app.billing.products.BillingUiState
import app.billing.products.Product2
import app.prefs2.WeatherLayerPrefs
import com.android.billingclient.api.BillingClient
import com.ralnovik.android.di.AppModule
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.stubs.billing.StandInStore
import com.ralnovik.android.tectonic.PrefKeys
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceUntilIdle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.time.Instant

/**
 * The entitlement rules of MyRadarBilling, through GoogleBilling and the stand-in store. Only
 * these tests mark products as owned in the stand-in store.
 */
@RunWith(RobolectricTestRunner::class)
class GoogleBillingEntitlementTest {

    private val app = ApplicationProvider.getApplicationContext<MyRadarApplication>()
    /**
     * A TestScope runs coroutines on virtual time. advanceUntilIdle runs everything queued,
     * including delays.
     */
    private val scope = TestScope()

    @After
    fun emptyTheStore() {
        StandInStore.ownedSkus.clear()
    }

    /** A billing as the app builds it at start, connected and restored. */
    private fun startBilling(): GoogleBilling =
        GoogleBilling(
            app, app.appAnalytics, PurchaseCache(app.prefRepository), app.prefRepository,
            scope, scope, AppModule.provideMyRadarSkus().toList(),
        ).also { scope.advanceUntilIdle() }

    private fun own(skuRes: Int, type: String) {
        // The key is the resolved product id string; the value is the SKU type.
        StandInStore.ownedSkus[app.getString(skuRes)] = type
    }

    @Test
    fun anUnpaidUserHasNoEntitlement() {
        val billing = startBilling()

        // Restored with an empty list means the restore found nothing owned.
        assertEquals(BillingUiState.Restored(Availability.AvailabilityState, emptyList()), billing.billingState.value)
        // Checks every entitlement; its name is the message, so a failure names the entitlement.
        Entitlement.entries.forEach { assertFalse(it.name, billing.hasEntitlement(it)) }
        assertFalse(billing.isPremium())
    }

    @Test
    fun aOneTimeProductGrantsOnlyItsOwnEntitlement() {
        own(R.string.hurricanesProductId, BillingClient.SkuType.INAPP)

        val billing = startBilling()

        assertTrue(billing.hasHurricanes())
        assertFalse(billing.hasProRadar())
        assertFalse(billing.hasEntitlement(Entitlement.NO_ADS))
        assertFalse(billing.isPremium())
        // The lite hurricane layer is turned off once the full layer is owned.
        assertFalse(app.prefRepository.get(PrefKeys.hurricanesLiteStatus, true))
    }

    @Test
    fun premiumGrantsEverythingButTheAviationCharts() {
        own(R.string.premium3YearlyProductId, BillingClient.SkuType.SUBS)

        val billing = startBilling()

        assertTrue(billing.isPremium())
        Entitlement.entries.forEach {
            // The expected value is true for every entitlement except AVIATION_CHARTS.
            assertEquals(it.name, it != Entitlement.AVIATION_CHARTS, billing.hasEntitlement(it))
        }
    }

    @Test
    fun aRefusedPurchaseIsDeliveredAsAFailureAndGrantsNothing() {
        val billing = startBilling()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The collector starts and reaches its first suspension before the purchase is launched,
        // so it is already collecting when the event comes.
        val failure = scope.async { billing.purchaseEventFlow.first() }
        scope.advanceUntilIdle()

        // No SKU is owned in this test, and the test expects the launch to be refused.
        billing.launchPurchaseFlow(activity, billing.findFirstBundleSku()!!)
        // The billing callbacks run on the main looper first, then the coroutines they start run
        // on the scope.
        shadowOf(Looper.getMainLooper()).idle()
        scope.advanceUntilIdle()

        // getCompleted throws if no event has arrived, which fails the test.
        val event = failure.getCompleted()
        assertTrue("$event", event is BillingState.PurchaseFailed && event.message.contains("Code: 4"))
        assertFalse(billing.isPremium())
    }

    @Test
    fun aLapsedPremiumLosesItsEntitlementsAndTheirLayers() {
        own(R.string.premium3YearlyProductId, BillingClient.SkuType.SUBS)
        startBilling()
        // The layer is switched on here so that turning it off can be checked.
        app.prefRepository.put(WeatherLayerPrefs.hurricanesEnabled, true)
        // The subscription lapses: the store no longer reports it on the next start, and the
        // grace period of the cache has passed.
        StandInStore.ownedSkus.clear()
        // The grace-period start is set one hour beyond the grace period, under the key the cache
        // uses for this product.
        app.prefRepository.putLong(
            "iap_cache_valid_timestamp_${app.getString(R.string.premium3YearlyProductId)}",
            Instant.now().minus(BillingGracePeriod.getGracePeriod()).minus(Duration.ofHours(1)).toEpochMilli(),
        )
        val billing = startBilling()
        // Right after the restart the cache still grants the lapsed subscription.
        assertTrue(billing.hasHurricanes())

        // Each restore runs to completion, so the misses add up until the cache drops the product.
        repeat(5) { billing.queryPurchases(); scope.advanceUntilIdle() }

        assertFalse(billing.hasHurricanes())
        assertFalse(billing.isPremium())
        // Losing the entitlement also switches its layer off.
        assertFalse(app.prefRepository.get(WeatherLayerPrefs.hurricanesEnabled, true))
    }
}
