/*
 * Persists purchased SKUs as preference entries keyed by SKU name and decides when a cached SKU
 * the store stops reporting should be dropped. Each SKU can have a cache time, a last-valid
 * timestamp and a missed-check counter. collectInactiveSkus resets the timestamp and counter for
 * SKUs still purchased, and removes the others once both the grace period and the miss limit are
 * exceeded.
 */
package com.ralnovik.android.myradar.billing

import com.ralnovik.android.myradar.prefs.PrefRepository
import java.time.Instant
import logging.Logger
import app.billing.products.Product2

class PurchaseCache(
    private val prefRepository: PrefRepository,
) {
    fun cacheSku(sku: Product2) {
        prefRepository.putLong(buildCacheKey(sku), getNow().toEpochMilli())
    }

    private fun buildCacheKey(sku: Product2) = "iap_cache_${sku.name}"

    fun collectInactiveSkus(allSkus: List<Product2>): List<Product2> {
        Logger.debug("Checking for inactive SKUs")
        val inactiveSkus = mutableListOf<Product2>()

        // Only SKUs with a cache entry are examined; uncached ones are never returned.
        allSkus.filter {
            prefRepository.contains(buildCacheKey(it))
        }.forEach { sku ->
            if (sku.isPurchased) {
                refreshConfirmedPurchase(sku)
                return@forEach
            }

            if (shouldRemoveFromCache(sku)) {
                Logger.info("Removing purchase from cache: $sku")
                removeFromCache(sku)
                inactiveSkus.add(sku)
            }
        }
        return inactiveSkus
    }

    private fun getNow(): Instant = Instant.now()

    fun isCached(sku: Product2): Boolean = prefRepository.contains(buildCacheKey(sku))

    /**
     * The first miss records now as the timestamp and returns false. The counter is stored only
     * while it is at most 5, so it stays at 5 and each later call computes 6; after the grace
     * period, the sixth missed check removes the SKU.
     */
    private fun shouldRemoveFromCache(sku: Product2): Boolean {
        val recordedMillis = prefRepository.getLong(buildValidTimestampKey(sku), -1L)
        val hasPassedGracePeriod = if (recordedMillis == -1L) {
            prefRepository.putLong(buildValidTimestampKey(sku), getNow().toEpochMilli())
            false
        } else {
            Instant.ofEpochMilli(recordedMillis) < getNow().minus(BillingGracePeriod.getGracePeriod())
        }

        val notReceivedCount = prefRepository.getInt(buildNotReceivedCountKey(sku), 0) + 1
        Logger.debug("notReceivedCount: $notReceivedCount")
        val isWithinMaxNotReceivedCount = notReceivedCount > 5
        if (!isWithinMaxNotReceivedCount) prefRepository.putInt(buildNotReceivedCountKey(sku), notReceivedCount)
        return hasPassedGracePeriod && isWithinMaxNotReceivedCount
    }

    private fun buildValidTimestampKey(sku: Product2) = "iap_cache_valid_timestamp_${sku.name}"

    private fun buildNotReceivedCountKey(sku: Product2) = "iap_cache_not_received_count_${sku.name}"

    private fun removeFromCache(sku: Product2) {
        // Clears a key named by the SKU name itself along with the three cache keys.
        prefRepository.remove(sku.name)
        prefRepository.remove(buildCacheKey(sku))
        prefRepository.remove(buildValidTimestampKey(sku))
        prefRepository.remove(buildNotReceivedCountKey(sku))
    }

    private fun refreshConfirmedPurchase(sku: Product2) {
        Logger.debug("Updating confirmed purchase")
        prefRepository.putLong(buildValidTimestampKey(sku), getNow().toEpochMilli())
        prefRepository.remove(buildNotReceivedCountKey(sku))
    }
}
