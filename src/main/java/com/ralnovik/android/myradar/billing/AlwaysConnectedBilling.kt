/*
 * Stands in for a billing backend that never talks to a store: purchases cannot be launched or
 * queried, and the client always reports as connected. Entitlement checks still work through the
 * base class, from cached purchases and the in-memory SKU flags.
 */
package com.ralnovik.android.myradar.billing

import android.app.Activity
import android.content.Context
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.prefs.PrefRepository
import kotlinx.coroutines.CoroutineScope
import app.billing.products.Product2

class AlwaysConnectedBilling(
    context: Context,
    analytics: Analytics,
    purchaseCache: PurchaseCache,
    prefRepository: PrefRepository,
    purchaseStateCoroutineScope: CoroutineScope,
    myRadarSkus: List<Product2>,
) : MyRadarBilling(
    context = context,
    analytics = analytics,
    purchaseCache = purchaseCache,
    prefRepository = prefRepository,
    purchaseStateCoroutineScope = purchaseStateCoroutineScope,
    myRadarSkus = myRadarSkus
) {
    private val connected = true

    /**
     * Nothing is launched here, so no purchase success or failure reaches the base class flows.
     */
    override fun launchPurchaseFlow(activity: Activity, featureSku: Product2) {
        // no-op
    }

    override fun queryPurchases() {
        // no-op
    }

    // This implementation always reports a connected billing client
    override fun isBillingClientConnected(): Boolean {
        return connected
    }
}
