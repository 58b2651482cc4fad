/*
 * Works out which products and entitlements the user holds by combining live isPurchased flags on
 * the SKU list with purchases kept in PurchaseCache, and publishes billing results. Subclasses
 * handle the store connection and report outcomes through the protected deliver methods, which
 * update billingState, purchaseEventFlow and the SKUs' flags. Restoring purchases also prunes
 * cached SKUs that are no longer reported and resets preferences for features that lapse. Ad,
 * hurricane, radar animation and base map preferences are changed on grant and loss to follow the
 * entitlements.
 */
package com.ralnovik.android.myradar.billing

import android.app.Activity
import android.content.Context
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.tectonic.PrefKeys
import device.info.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.Logger
import app.prefs2.BaseLayerPrefs
import app.prefs2.WeatherLayerPrefs
import app.billing.products.Availability
import app.billing.products.BillingState
import app.billing.products.BillingUiState
import app.billing.products.Product2
import app.billing.products.Product2.OneTimeProduct
import app.billing.products.Product2.Subscription
import app.billing.products.PurchaseRecord

abstract class MyRadarBilling(
    val context: Context,
    val analytics: Analytics,
    private val purchaseCache: PurchaseCache,
    val prefRepository: PrefRepository,
    private val purchaseStateCoroutineScope: CoroutineScope,
    val myRadarSkus: List<Product2>,
) {
    fun hasHurricanes(): Boolean = hasEntitlement(Entitlement.HURRICANES)

    fun hasProRadar(): Boolean = hasEntitlement(Entitlement.PRO_RADAR)

    /**
     * Starts Idle and becomes Restored only through deliverOnPurchasesRestored or
     * deliverOnBillingUnavailable.
     */
    private val mutableBillingState = MutableStateFlow<BillingUiState>(BillingUiState.Idle)
    val billingState: StateFlow<BillingUiState> = mutableBillingState.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped, and emit waits
     * until active collectors take it.
     */
    private val purchaseEvents = MutableSharedFlow<BillingState>()
    val purchaseEventFlow = purchaseEvents.asSharedFlow()

    /**
     * Starts true; only deactivateSubscription sets it false, and refreshNoAdsState can only set
     * it back to true.
     */
    private val noAdsState = MutableStateFlow(true)
    val noAdsFlow: StateFlow<Boolean> = noAdsState.asStateFlow()

    /**
     * Runs once at construction, calling loadStrings with the context on every SKU.
     */
    init {
        myRadarSkus.forEach {
            it.loadStrings(context)
        }
    }

    abstract fun launchPurchaseFlow(activity: Activity, featureSku: Product2)

    abstract fun queryPurchases()

    abstract fun isBillingClientConnected(): Boolean

    /**
     * Ad-free and premium grants turn no-ads on and dynamic markers off. Hurricane and premium
     * grants store the opposite of hasHurricanes(). addFeature calls this after the SKU is marked
     * purchased and cached, so if that SKU carries the hurricane entitlement the stored status is
     * false.
     */
    private fun updatePrefsForSku(sku: Product2) {
        when (sku) {
            is OneTimeProduct.AdFreeProduct,
            is Subscription.PremiumSubscription,
            -> {
                noAdsState.value = true
                prefRepository.put(PrefKeys.dynamicMarkersStatus, false)
            }
            else -> {
                // Do nothing
            }
        }

        when (sku) {
            is OneTimeProduct.HurricanesProduct,
            is Subscription.PremiumSubscription,
            -> prefRepository.put(PrefKeys.hurricanesLiteStatus, !hasHurricanes())
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Grants a SKU only when it is neither purchased nor cached. A SKU that is cached but not
     * purchased keeps isPurchased false, yet hasEntitlement still counts it through the cache.
     */
    protected fun addFeature(sku: Product2) {
        Logger.debug("addFeature, sku: $sku")

        if (!sku.isPurchased) {
            if (!purchaseCache.isCached(sku)) {
                sku.isPurchased = true
                purchaseCache.cacheSku(sku)
                updatePrefsForSku(sku)
            } else {
                // do nothing -> no need to update the cache
            }
        } else {
            // do nothing -> sku already unlocked
        }
    }

    /**
     * PurchaseCache removes the stale entries before this loop runs, so the checks in
     * deactivateSubscription no longer count the lapsed SKU.
     */
    protected fun deactivateInactiveSkus() {
        purchaseCache.collectInactiveSkus(myRadarSkus).forEach {
            deactivateSubscription(it)
        }
    }

    /**
     * Example: one purchased SKU gives "sku: name, description, isPurchasedHistorically -
     * <isSelected>" then the connection line; with none, the first line is "No purchases found".
     */
    fun createDiagnosticReportString(): String =
        synchronized(myRadarSkus) {
            val purchaseString = myRadarSkus.filter { it.isPurchased }.joinToString("\n") {
                "sku: ${it.name}, ${it.description}, isPurchasedHistorically - ${it.isSelected}"
            }.ifEmpty {
                "No purchases found"
            }

            "$purchaseString\nIs billing client connected: ${isBillingClientConnected()}"
        }

    /**
     * Each reset runs only if no other purchased or cached SKU still grants that feature. A
     * premium lapse can turn hurricanes off, set the animation type to 1 and bring ads and dynamic
     * markers back; an aviation charts lapse sets both base map preferences to 0.
     */
    private fun deactivateSubscription(sku: Product2) {
        Logger.debug("deactivateSubscription -> sku: %s", sku)

        when (sku) {
            is Subscription.PremiumSubscription -> sku.also {
                if (!hasHurricanes()) prefRepository.put(WeatherLayerPrefs.hurricanesEnabled, false)
                if (!hasProRadar()) prefRepository.put(
                    WeatherLayerPrefs.weatherAnimType,
                    1
                )
                if (!hasNoAds()) {
                    noAdsState.value = false
                    prefRepository.put(PrefKeys.dynamicMarkersStatus, true)
                }
            }
            is Subscription.AviationChartsSubscription -> {
                if (!hasAviationCharts()) {
                    prefRepository.put(BaseLayerPrefs.lastUsedEarthMapType, 0)
                    prefRepository.put(BaseLayerPrefs.baseLayerName, 0)
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    protected fun deliverOnBillingUnavailable() {
        Logger.info("deliverOnBillingUnavailable")
        // A null purchase list here still moves the UI out of Idle without a store connection.
        mutableBillingState.value = BillingUiState.Restored(Availability.Unavailable, null)
    }

    protected fun deliverOnPurchaseFailed(errorInfo: String) {
        Logger.info("deliverOnPurchaseFailed, errorInfo: $errorInfo")
        // Emitting happens in the scope because emit can suspend; the caller returns before
        // delivery.
        purchaseStateCoroutineScope.launch {
            purchaseEvents.emit(BillingState.PurchaseFailed(errorInfo))
        }
    }

    protected fun deliverOnPurchaseSuccess(purchase: PurchaseRecord) {
        Logger.info("deliverOnPurchaseSuccess: $purchase")
        // Set before the coroutine runs, so has-checks made right after this call already see the
        // product.
        purchase.product.isPurchased = true
        purchaseStateCoroutineScope.launch {
            purchaseEvents.emit(BillingState.PurchaseUpdate(purchase))

            // Append the new purchase to an already restored billing state
            val current = billingState.value
            // While Idle the purchase reaches purchaseEventFlow but not billingState. A null list
            // counts as empty, so the first purchase yields a one-item list.
            if (current is BillingUiState.Restored) {
                mutableBillingState.emit(
                    BillingUiState.Restored(
                        current.availability,
                        (current.purchases ?: emptyList()) + purchase
                    )
                )
            }
        }
    }

    protected fun deliverOnPurchasesRestored(
        billingAvailability: Availability,
        list: List<PurchaseRecord>?,
    ) {
        Logger.info("deliverOnPurchasesRestored, purchase list: %s", list)
        // Marking restored products purchased before pruning makes PurchaseCache refresh them
        // instead of counting them missing. A null list marks nothing but still prunes and
        // publishes Restored with null.
        list?.forEach { it.product.isPurchased = true }
        deactivateInactiveSkus()
        mutableBillingState.value = BillingUiState.Restored(billingAvailability, list)
    }

    // Returns the first Feature SKU found in the SKU list.
    // Expects the list to contain a Feature SKU
    fun findFirstFeatureSku(): Subscription.AviationChartsSubscription? =
        myRadarSkus.first { it is Subscription.AviationChartsSubscription } as? Subscription.AviationChartsSubscription

    /**
     * Unlike the lookups beside it, this gives null instead of throwing when the subscription is
     * absent.
     */
    fun findFirstAddOnSku(): Subscription.PremiumSubscription.Premium2MonthlySubscription? =
        myRadarSkus.filterIsInstance<Subscription.PremiumSubscription.Premium2MonthlySubscription>()
            .firstOrNull()

    // Returns the first Bundle SKU found in the SKU list.
    // Expects the list to contain a Bundle SKU
    fun findFirstBundleSku(): Subscription.PremiumSubscription.Premium3YearlySubscription? =
        myRadarSkus.first { it is Subscription.PremiumSubscription.Premium3YearlySubscription }
            as? Subscription.PremiumSubscription.Premium3YearlySubscription

    fun refreshNoAdsState() {
        if (AppInfo.isProVersion(context) || hasEntitlement(Entitlement.NO_ADS)) {
            noAdsState.value = true
        }
    }

    /**
     * Enterprise builds get every entitlement. Otherwise any purchased or cached SKU listing it
     * counts, so a cached grant lasts until PurchaseCache prunes it.
     */
    fun hasEntitlement(entitlement: Entitlement): Boolean {
        if (AppInfo.isEnterpriseVersion(context)) {
            Logger.debug("Enabling $entitlement for enterprise build")
            return true
        }

        val entitlements = myRadarSkus
            .filter { it.isPurchased }
            .flatMap { it.entitlements }
            .toSet()
        val cachedEntitlement = isEntitlementCached(myRadarSkus, purchaseCache, entitlement)

        Logger.debug("Active entitlements: $entitlements")
        return entitlements.contains(entitlement) || cachedEntitlement
    }

    /**
     * Unlike hasEntitlement, this does not treat enterprise builds as premium.
     */
    fun isPremium(): Boolean {
        val premiumSubs = myRadarSkus.filterIsInstance<Subscription.PremiumSubscription>()
        val onlineCheck = premiumSubs.any { it.isPurchased }
        val cacheCheck = premiumSubs.any(purchaseCache::isCached)
        Logger.debug("isPremium: $onlineCheck || $cacheCheck")
        return onlineCheck || cacheCheck
    }

    fun hasNoAds(): Boolean =
        hasEntitlement(Entitlement.NO_ADS) || AppInfo.isProVersion(context)

    fun hasAviationCharts(): Boolean =
        hasEntitlement(Entitlement.AVIATION_CHARTS)

    companion object {
        // Cache presence alone counts, whatever isPurchased says.
        fun isEntitlementCached(
            skuList: List<Product2>,
            cache: PurchaseCache,
            entitlement: Entitlement,
        ): Boolean {
            val entitlements = skuList
                .filter(cache::isCached)
                .flatMap { it.entitlements }
                .toSet()

            Logger.debug("Active cached entitlements: $entitlements")
            return entitlement in entitlements
        }
    }
}
