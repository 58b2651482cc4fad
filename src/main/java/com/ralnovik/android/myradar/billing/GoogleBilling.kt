/*
 * Connects the app's product list to Google Play Billing: it reads prices and trial periods,
 * starts purchases, and records and restores owned items through the callbacks inherited from
 * MyRadarBilling. A connection is opened on the injected coroutine scope when the object is built.
 * Once setup succeeds, product details are loaded and past and current purchases are queried. New
 * purchases and restored ones both go through handlePurchase, which stores each purchase's JSON,
 * adds the feature and acknowledges it. Both paths then turn each purchase into PurchaseRecord
 * values, one per known SKU. The Product2 objects in myRadarSkus are shared state that several
 * methods change in place: isSelected, price and duration.
 */
package com.ralnovik.android.myradar.billing

import android.app.Activity
import android.content.Context
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.stubs.billing.StandInBillingClient
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import device.info.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import app.billing.products.Availability
import app.billing.products.Product2
import app.billing.products.PurchaseRecord
import app.billing.products.SkuLookup
import java.time.Instant

/**
 * Subclass of MyRadarBilling that drives the Play Billing client; googleBillingScope runs the
 * connection, query and restore coroutines.
 */
class GoogleBilling(
    context: Context,
    analytics: Analytics,
    purchaseCache: PurchaseCache,
    prefRepository: PrefRepository,
    private val googleBillingScope: CoroutineScope,
    purchaseStateCoroutineScope: CoroutineScope,
    myRadarSkus: List<Product2>
) :
    MyRadarBilling(
        context = context,
        analytics = analytics,
        purchaseCache = purchaseCache,
        prefRepository = prefRepository,
        purchaseStateCoroutineScope = purchaseStateCoroutineScope,
        myRadarSkus = myRadarSkus
    ) {

    /**
     * A single listener instance is passed to whichever client is built below, so purchase updates
     * from either one reach onPurchasesUpdated.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { result, purchases ->
        onPurchasesUpdated(result, purchases)
    }

    // With the billing_stand_in setting on (no Play store on this host), the stand-in store
    // answers instead of Google Play.
    private val billingClient =
        if (context.resources.getBoolean(R.bool.billing_stand_in)) {
            StandInBillingClient(purchasesUpdatedListener)
        } else {
            BillingClient.newBuilder(context).enablePendingPurchases()
                .setListener(purchasesUpdatedListener).build()
        }

    /**
     * Counts calls to connectBilling. It is only ever incremented, so the retry cap applies over
     * this object's whole lifetime.
     */
    private var connectAttempts = 0

    /**
     * The connection starts as soon as the object exists, so isBillingClientConnected can return
     * false until setup finishes.
     */
    init {
        // Start a connection on billing module init
        googleBillingScope.launch {
            connectBilling()
        }
    }

    override fun isBillingClientConnected() = billingClient.isReady

    /**
     * Purchasing takes two asynchronous steps: first the SkuDetails for the product are fetched,
     * then onPurchaseFeatureResult opens the billing UI with them.
     */
    override fun launchPurchaseFlow(activity: Activity, featureSku: Product2) {
        Logger.debug("purchaseFeature: $featureSku")

        val skuList: List<String?> = listOf(featureSku.name)
        val params: SkuDetailsParams =
            SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(getIapType(featureSku))
                .build()
        // This callback runs outside any coroutine, and its result decides whether the flow
        // launches or a failure is delivered.
        billingClient.querySkuDetailsAsync(params) { result: BillingResult, list: List<SkuDetails>? ->
            onPurchaseFeatureResult(activity, featureSku, result, list)
        }
    }

    /**
     * Runs on googleBillingScope, so it returns at once; results arrive later through
     * deliverOnPurchasesRestored.
     */
    override fun queryPurchases() {
        Logger.debug("Restoring purchases")

        googleBillingScope.launch {
            Logger.debug("Querying historical IAP")
            val responseHistInApp = billingClient.queryPurchaseHistory(BILLING_TYPE_IN_APP)
            // Every SKU found in history, whether in-app or subscription, has its matching
            // Product2 marked isSelected. SKUs unknown to myRadarSkus are skipped by the safe
            // call.
            responseHistInApp.purchaseHistoryRecordList?.forEach {
                Logger.debug("Received historical IAP: ${it.originalJson}")
                it.skus.forEach { sku ->
                    SkuLookup.findSku(myRadarSkus, sku)?.isSelected = true
                }
            }

            Logger.debug("Querying historical subs")
            val responseHistSub = billingClient.queryPurchaseHistory(BILLING_TYPE_SUB)
            responseHistSub.purchaseHistoryRecordList?.forEach {
                Logger.debug("Received historical subscription: ${it.originalJson}")
                it.skus.forEach { sku ->
                    SkuLookup.findSku(myRadarSkus, sku)?.isSelected = true
                }
            }

            Logger.debug("Restoring purchases")
            // The in-app and subscription lists are joined into one list. Restoring also runs
            // handlePurchase on each purchase, so features get added and acknowledgements sent
            // here as well.
            val restoredPurchases =
                restoreByType(BILLING_TYPE_IN_APP) + restoreByType(BILLING_TYPE_SUB)

            // Availability is checked after the queries, so the restore result carries the
            // client's state at that moment.
            val currentBillingAvailability = queryBillingAvailability()

            deliverOnPurchasesRestored(currentBillingAvailability, restoredPurchases)
        }
    }

    /**
     * Every retry path (disconnect, failed setup, thrown exception) launches this method again.
     * The shared counter limits how many times it tries.
     */
    private suspend fun connectBilling() {
        // The counter is pre-incremented: the first call sees 1, and the tenth call returns before
        // connecting, so at most 9 connection attempts are made, each after a 1000 ms wait.
        if (++connectAttempts >= 10) return
        Logger.debug("Attempting to connect to billing, attempt: $connectAttempts")

        delay(1000)
        try {
            // Both callbacks may run long after this call returns, so any follow-up work is
            // launched on googleBillingScope instead of running inline.
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    Logger.error("onBillingServiceDisconnected")
                    Logger.warn("onBillingServiceDisconnected")
                    analytics.recordException(BillingException("onBillingServiceDisconnected"))

                    googleBillingScope.launch {
                        connectBilling()
                    }
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    Logger.debug("billingClientStateListener -> onBillingSetupFinished")
                    // On success, product details must load before purchases are queried. The
                    // sequential launch keeps prices and durations filled in before restore
                    // records are delivered.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        //Do any necessary analysis on available skus
                        googleBillingScope.launch {
                            loadSkuDetails()

                            //Query existing purchases
                            queryPurchases()
                        }
                    } else {
                        "onBillingSetupFinished not ok: ${billingResult.responseCode} ${billingResult.debugMessage}".let {
                            Logger.error(it)
                            Logger.warn(it)
                        }

                        // Listeners are told billing is unavailable before the retry is scheduled.
                        deliverOnBillingUnavailable()

                        googleBillingScope.launch {
                            connectBilling()
                        }
                    }
                    // Runs after both the success and the failure branch. On success it can run
                    // before the launched SKU and purchase queries finish.
                    refreshNoAdsState()
                }
            })
        } catch (re: RuntimeException) {
            "Failure in starting billing connection".let {
                Logger.error(re, it)
                Logger.warn(re, it)
            }

            // A RuntimeException from startConnection is reported to analytics and treated like a
            // failed setup: unavailable is delivered and a retry is launched.
            analytics.recordException(re)
            deliverOnBillingUnavailable()

            googleBillingScope.launch {
                connectBilling()
            }
        }
    }

    /**
     * Acknowledge a purchase.
     * @param purchase, a purchase with purchaseState:[Purchase.PurchaseState.PURCHASED] and isAcknowledged:false
     */
    fun acknowledgePurchase(purchase: Purchase) {
        // The purchase token is the only field used to build the acknowledge request; the result
        // is only logged.
        Logger.debug("Acknowledging purchase: $purchase")

        val params =
            AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        billingClient.acknowledgePurchase(params) { billingResult ->
            logAcknowledgeResult(purchase, billingResult)
        }
    }

    private fun logAcknowledgeResult(purchase: Purchase, billingResult: BillingResult) {
        Logger.debug("Acknowledge result: ${billingResult.responseCode} $purchase")
    }

    /**
     * On a non-OK code, or a null or empty list, deliverOnPurchaseFailed gets only the code and no
     * flow starts.
     */
    private fun onPurchaseFeatureResult(
        activity: Activity,
        featureSku: Product2,
        billingResult: BillingResult,
        list: List<SkuDetails?>?
    ) {
        val code = billingResult.responseCode
        if (code != BillingClient.BillingResponseCode.OK || list.isNullOrEmpty()) {
            Logger.error("Unable to query sku details for $featureSku, code: $code, list: $list")
            deliverOnPurchaseFailed("Code: $code")
            return
        }

        Logger.debug("purchaseFeature -> querySkuDetailsAsync: $list")
        // Only the first SkuDetails is used; the query above asked for exactly one SKU name.
        val flowParams =
            BillingFlowParams.newBuilder()
                .setSkuDetails(list[0] as SkuDetails)
                .build()
        billingClient.launchBillingFlow(activity, flowParams)
    }

    /**
     * Gets every purchase update from the billing client, both from launched flows and from the
     * restore path's shared listener.
     */
    private fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        val code = billingResult.responseCode
        Logger.debug("onPurchasesUpdated: code $code")

        when {
            // Each purchase is stored and acknowledged first, then expanded into records. A
            // purchase holding two known SKUs gives two deliverOnPurchaseSuccess calls.
            code == BillingClient.BillingResponseCode.OK && list != null -> {
                list
                    .map { purchase ->
                        handlePurchase(purchase)
                        purchase.toPurchaseRecords()
                    }
                    .flatten()
                    .forEach { deliverOnPurchaseSuccess(it) }
            }
            // A user cancellation delivers nothing, so the caller sees neither success nor
            // failure.
            code == BillingClient.BillingResponseCode.USER_CANCELED -> {
                //user canceled purchase
            }
            else -> {
                // This branch also covers an OK code with a null list, which is reported as a
                // failure.
                deliverOnPurchaseFailed("${billingResult.debugMessage}(Code: $code)")
                Logger.error("Purchase failure: ${billingResult.debugMessage}")
            }
        }
    }

    /**
     * All records from one purchase share its purchase time. For SKUs [a, b] where only a is in
     * myRadarSkus, the result is a single record for a.
     */
    private fun Purchase.toPurchaseRecords(): List<PurchaseRecord> {
        val date = Instant.ofEpochMilli(purchaseTime)
        return skus
            .map {
                SkuLookup.findSku(myRadarSkus, it)
            }
            .filterNotNull()
            .map {
                PurchaseRecord(
                    product = it,
                    date = date
                )
            }
    }

    /**
     * Subscription products map to "subs"; every other Product2 type maps to "inapp".
     */
    private fun getIapType(sku: Product2): String {
        val type = when (sku) {
            is Product2.Subscription -> BILLING_TYPE_SUB
            else -> BILLING_TYPE_IN_APP
        }

        Logger.debug("getIapType -> sku: $sku, type: $type")
        return type
    }

    /**
     * Builds the SKU names for a details query. Any type other than "inapp" is treated as
     * subscriptions.
     */
    private fun getSkuStringListByType(type: String): List<String> {
        val skuList = when (type) {
            BILLING_TYPE_IN_APP -> {
                // In the pro build, AdFreeProduct is dropped from the one-time list, so its price
                // is never loaded there.
                if (AppInfo.isProVersion(context)) {
                    myRadarSkus.filterIsInstance<Product2.OneTimeProduct>()
                        .toMutableList().apply {
                            removeIf { it is Product2.OneTimeProduct.AdFreeProduct }
                        }.toList()
                } else {
                    myRadarSkus.filterIsInstance<Product2.OneTimeProduct>()
                }
            }
            else -> myRadarSkus.filterIsInstance<Product2.Subscription>()
        }

        Logger.debug("getSkuListByType: $type, $skuList")
        return skuList.map { it.name }
    }

    /**
     * In-app details are loaded before subscription details; each query is suspended on until it
     * returns.
     */
    private suspend fun loadSkuDetails() {
        Logger.debug("loadSkuDetails")
        //Load all IAP data;
        loadSkuDetailsByType(BILLING_TYPE_IN_APP)

        //Load all subscription data;
        loadSkuDetailsByType(BILLING_TYPE_SUB)
    }

    private suspend fun loadSkuDetailsByType(type: String) {
        Logger.debug("loadSkuDetailsByType: $type")
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(getSkuStringListByType(type))
            .setType(type).build()
        val skuDetailsResult = billingClient.querySkuDetails(params)
        val responseCode = skuDetailsResult.billingResult.responseCode
        Logger.debug("skuDetailsResponse -> responseCode: $responseCode")

        // On failure the products keep whatever price and duration they held before; only a log is
        // written.
        if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsResult.skuDetailsList != null) {
            val skuDetailsList = skuDetailsResult.skuDetailsList

            skuDetailsList?.let {
                skuDetailsList.forEach { skuDetails ->
                    Logger.debug("SKU details: $skuDetails")

                    // Details for SKUs not in myRadarSkus are ignored. Matches are changed in
                    // place, so other holders of the same Product2 see the new price.
                    val sku = SkuLookup.findSku(myRadarSkus, skuDetails.sku)
                    sku?.apply {
                        price = skuDetails.price

                        // Only subscriptions get a duration, parsed from the store's free trial
                        // period string.
                        if (sku is Product2.Subscription) {
                            sku.duration =
                                DurationParserKt.parseDuration(skuDetails.freeTrialPeriod)
                        }
                    }
                }
            }
        } else {
            "querySkuDetailsAsync failed; code $responseCode".let {
                Logger.error(it)
                Logger.warn(it)
            }
        }
    }

    /**
     * Shared by new-purchase updates and restores. Pending or unspecified purchases are skipped
     * before anything is stored.
     */
    private fun handlePurchase(purchase: Purchase) {
        // Ignore any non-PURCHASED purchase states.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return
        }

        // The purchase JSON is saved under the SKU name as the key, for every SKU, including SKUs
        // not in myRadarSkus.
        purchase.skus.forEach { sku ->
            prefRepository.putString(sku, purchase.originalJson)

            val feature = SkuLookup.findSku(myRadarSkus, sku)
            feature?.also {
                addFeature(it)

                // Acknowledgement is requested inside the per-SKU loop and only for known SKUs.
                if (!purchase.isAcknowledged) {
                    acknowledgePurchase(purchase)
                }
            }
        }
    }

    /**
     * Returns NotReady when the client is not connected. Otherwise it returns AvailabilityState
     * only if both subscriptions and subscription updates report OK, and Unsupported in any other
     * case.
     */
    private fun queryBillingAvailability(): Availability {
        return if (billingClient.isReady) {
            val subscriptionResult: BillingResult =
                billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
            val isSubscriptionSupported =
                subscriptionResult.responseCode == BillingClient.BillingResponseCode.OK
            val subscriptionUpdateResult: BillingResult =
                billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS_UPDATE)
            val isSubscriptionUpdateSupported =
                subscriptionUpdateResult.responseCode == BillingClient.BillingResponseCode.OK

            if (isSubscriptionSupported && isSubscriptionUpdateSupported)
                Availability.AvailabilityState
            else
                Availability.Unsupported
        } else {
            "queryBillingAvailability -> billingClient is not ready".let {
                Logger.error(it)
                Logger.warn(it)
            }
            Availability.NotReady
        }
    }

    /**
     * A sequence runs handlePurchase and the record conversion one purchase at a time. The mutable
     * list is needed so the two types' results can be concatenated by the caller.
     */
    private suspend fun restoreByType(type: String): MutableList<PurchaseRecord> {
        val purchasesResult = billingClient.queryPurchasesAsync(type)
        return purchasesResult.purchasesList.asSequence()
            .onEach { purchase -> handlePurchase(purchase) }
            .map { it.toPurchaseRecords() }
            .flatten()
            .toMutableList()
    }

    /**
     * These strings are the Play Billing product type values sent in SKU, history and purchase
     * queries.
     */
    companion object {
        private const val BILLING_TYPE_IN_APP = "inapp"
        private const val BILLING_TYPE_SUB = "subs"
    }
}
