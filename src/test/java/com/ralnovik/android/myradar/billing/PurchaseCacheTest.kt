/*
 * Tests PurchaseCache on its own, over a PrefRepository with its own DataStore file and one
 * Premium3YearlySubscription. cacheSku records the product. Each collectInactiveSkus call acts as
 * one restore in which the product's isPurchased flag is the store's answer, and it returns the
 * products dropped on that call. The grace-period start is written straight into its
 * iap_cache_valid_timestamp_ pref to move it into the past.
 */
package com.ralnovik.android.myradar.billing

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.test.core.app.ApplicationProvider
import app.billing.products.Product2
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradarpro.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration
import java.time.Instant

/**
 * The cache that keeps an owned product's entitlements while the store does not report it: a
 * product is dropped only after the grace period and the sixth restore in a row that misses it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurchaseCacheTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prefRepository = PrefRepository(
        app,
        PreferenceDataStoreFactory.create(scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)) {
            app.preferencesDataStoreFile("purchase_cache_test")
        },
        null,
    )
    private val cache = PurchaseCache(prefRepository)
    /**
     * loadStrings runs when the field is built, so the product is ready before any test uses it.
     */
    private val premium = Product2.Subscription.PremiumSubscription.Premium3YearlySubscription(R.string.premium3YearlyProductId)
        .apply { loadStrings(app) }

    /**
     * Runs count restores that miss the product and returns each one's dropped list, in order.
     */
    private fun missedRestores(count: Int): List<List<Product2>> =
        List(count) { cache.collectInactiveSkus(listOf(premium)) }

    private fun startGracePeriodAt(instant: Instant) =
        prefRepository.putLong("iap_cache_valid_timestamp_${premium.name}", instant.toEpochMilli())

    @Test
    fun aMissedProductStaysCachedWithinTheGracePeriod() {
        cache.cacheSku(premium)

        // Eight misses, more than the six that can drop a product, still keep it within the grace
        // period.
        assertTrue(missedRestores(8).all { it.isEmpty() })
        assertTrue(cache.isCached(premium))
    }

    @Test
    fun pastTheGracePeriodTheSixthMissInARowDropsIt() {
        cache.cacheSku(premium)
        // The grace period ended one minute ago.
        startGracePeriodAt(Instant.now().minus(BillingGracePeriod.getGracePeriod()).minus(Duration.ofMinutes(1)))

        val results = missedRestores(6)

        // The first five misses drop nothing; the sixth returns the product.
        assertTrue(results.dropLast(1).all { it.isEmpty() })
        assertEquals(listOf(premium), results.last())
        assertFalse(cache.isCached(premium))
    }

    @Test
    fun aConfirmedPurchaseStartsTheCountAgain() {
        cache.cacheSku(premium)
        startGracePeriodAt(Instant.now().minus(Duration.ofDays(30)))
        // Five misses, one fewer than the drop in the previous test.
        missedRestores(5)

        // One restore that reports the product as bought; the flag is then cleared so later
        // restores miss it again.
        premium.isPurchased = true
        cache.collectInactiveSkus(listOf(premium))
        premium.isPurchased = false

        // The grace period starts again from the confirmation, so later misses keep it.
        assertTrue(missedRestores(6).all { it.isEmpty() })
        assertTrue(cache.isCached(premium))
    }
}
