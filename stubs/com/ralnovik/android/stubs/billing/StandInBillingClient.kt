/*
 * Stand-in for the Google Play store behind com.android.billingclient.api.BillingClient.
 * There is no Play store on this host, so GoogleBilling talks to this class instead when the
 * setting R.bool.billing_stand_in is true. It connects, lists every requested product with a
 * price, and owns nothing: a purchase ends with ITEM_UNAVAILABLE, so the user stays unpaid.
 * Only code among the tests may mark a product as owned (StandInStore.ownedSkus).
 */
package com.ralnovik.android.stubs.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ExternalOfferAvailabilityListener
import com.android.billingclient.api.ExternalOfferInformationDialogListener
import com.android.billingclient.api.ExternalOfferReportingDetailsListener
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import org.json.JSONArray
import org.json.JSONObject

/**
 * What the stand-in store owns for this user: nothing, unless a test adds a SKU.
 */
object StandInStore {
    /** Owned SKU to its type (BillingClient.SkuType.INAPP or SUBS). */
    internal val ownedSkus = mutableMapOf<String, String>()

    /** Time of every owned purchase, in epoch millis. */
    internal var purchaseTime = 0L

    /** How many purchase queries the store has answered, so a test can wait for a restore. */
    @Volatile
    internal var purchaseQueries = 0
}

class StandInBillingClient(
    private val purchasesUpdatedListener: PurchasesUpdatedListener,
) : BillingClient() {

    private var connected = false

    /**
     * Unlike the library, which binds to the Play service and answers later, this reports OK to
     * the listener before startConnection returns.
     */
    override fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    override fun endConnection() {
        connected = false
    }

    override fun isReady(): Boolean = connected

    override fun getConnectionState(): Int =
        if (connected) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED

    /**
     * Every feature counts as supported while connected, whereas the library answers
     * FEATURE_NOT_SUPPORTED for features the device's Play store lacks.
     */
    override fun isFeatureSupported(feature: String): BillingResult =
        result(if (connected) BillingResponseCode.OK else BillingResponseCode.SERVICE_DISCONNECTED)

    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val type = params.skuType
        // Any requested SKU is listed, even one no store knows, where the library leaves out
        // products that are not set up in the Play Console.
        val details = params.skusList.map { sku -> SkuDetails(skuJson(sku, type).toString()) }
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details)
    }

    /**
     * The store takes no payment: every purchase ends as an unavailable item.
     */
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val answer = result(BillingResponseCode.ITEM_UNAVAILABLE, "The stand-in store sells nothing")
        activity.runOnUiThread { purchasesUpdatedListener.onPurchasesUpdated(answer, null) }
        return result(BillingResponseCode.OK)
    }

    override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        val purchases = ownedOfType(skuType).map { (sku, token) ->
            Purchase(purchaseJson(sku, token).toString(), "")
        }
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases)
        StandInStore.purchaseQueries++
    }

    /**
     * Purchases asked for with QueryPurchasesParams are never listed here, unlike the library;
     * only the SKU-type overload reads StandInStore.
     */
    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        listener.onQueryPurchasesResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), emptyList())
    }

    override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) {
        val records = ownedOfType(skuType).map { (sku, token) ->
            PurchaseHistoryRecord(purchaseJson(sku, token).toString(), "")
        }
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), records)
    }

    override fun queryPurchaseHistoryAsync(
        params: QueryPurchaseHistoryParams,
        listener: PurchaseHistoryResponseListener,
    ) {
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null)
    }

    override fun acknowledgePurchase(
        params: AcknowledgePurchaseParams,
        listener: AcknowledgePurchaseResponseListener,
    ) {
        val known = StandInStore.ownedSkus.keys.any { tokenOf(it) == params.purchaseToken }
        listener.onAcknowledgePurchaseResponse(
            result(if (known) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED)
        )
    }

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        // Consuming always fails with ITEM_NOT_OWNED, even for an owned SKU, where the library
        // would consume it.
        listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken)
    }

    override fun queryProductDetailsAsync(
        params: QueryProductDetailsParams,
        listener: ProductDetailsResponseListener,
    ) {
        listener.onProductDetailsResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), emptyList())
    }

    override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) {
        listener.onBillingConfigResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null)
    }

    override fun showInAppMessages(
        activity: Activity,
        params: InAppMessageParams,
        listener: InAppMessageResponseListener,
    ): BillingResult = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)

    override fun showAlternativeBillingOnlyInformationDialog(
        activity: Activity,
        listener: AlternativeBillingOnlyInformationDialogListener,
    ): BillingResult = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)

    override fun showExternalOfferInformationDialog(
        activity: Activity,
        listener: ExternalOfferInformationDialogListener,
    ): BillingResult = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)

    override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) {
        listener.onAlternativeBillingOnlyAvailabilityResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED))
    }

    override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) {
        listener.onExternalOfferAvailabilityResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED))
    }

    override fun createAlternativeBillingOnlyReportingDetailsAsync(
        listener: AlternativeBillingOnlyReportingDetailsListener,
    ) {
        listener.onAlternativeBillingOnlyTokenResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null)
    }

    override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) {
        listener.onExternalOfferReportingDetailsResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED), null)
    }

    /** The owned SKUs of one type, each with its purchase token. */
    private fun ownedOfType(skuType: String): Map<String, String> =
        StandInStore.ownedSkus.filterValues { it == skuType }.mapValues { (sku, _) -> tokenOf(sku) }

    private fun tokenOf(sku: String) = "stand-in-token-$sku"

    private fun skuJson(sku: String, type: String): JSONObject {
        val yearly = sku.contains("year", ignoreCase = true)
        // Prices are fixed rather than taken from a store: a one-time item costs 1,990,000 micros,
        // shown as $1.99; a subscription whose id contains "year" costs $19.99 yearly and any
        // other $2.99 monthly, each with a seven-day trial.
        val micros = when {
            type == SkuType.INAPP -> 1_990_000L
            yearly -> 19_990_000L
            else -> 2_990_000L
        }
        return JSONObject()
            .put("productId", sku)
            .put("type", type)
            .put("title", sku)
            .put("description", sku)
            .put("price", "$" + "%.2f".format(java.util.Locale.US, micros / 1_000_000.0))
            .put("price_amount_micros", micros)
            .put("price_currency_code", "USD")
            .apply {
                if (type == SkuType.SUBS) {
                    put("subscriptionPeriod", if (yearly) "P1Y" else "P1M")
                    put("freeTrialPeriod", "P7D")
                }
            }
    }

    /**
     * Each owned purchase is reported as purchased and acknowledged, whereas the library can also
     * report pending or unacknowledged purchases.
     */
    private fun purchaseJson(sku: String, token: String): JSONObject =
        JSONObject()
            .put("productIds", JSONArray().put(sku))
            .put("productId", sku)
            .put("purchaseToken", token)
            .put("purchaseTime", StandInStore.purchaseTime)
            .put("purchaseState", 1)
            .put("acknowledged", true)

    private fun result(code: Int, message: String = ""): BillingResult =
        BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build()
}
