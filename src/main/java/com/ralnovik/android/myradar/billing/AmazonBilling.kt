/*
 * Connects the app's billing base class to the Amazon Appstore in-app purchasing service. On
 * construction it registers a listener and asks for the user's data. A successful answer triggers
 * two more requests: product data, which fills in prices of the known products, and purchase
 * history, which fulfills and enables each owned product and delivers purchase records. Purchases
 * start in launchPurchaseFlow and finish asynchronously in onPurchaseResponse, which reports
 * success or failure through the inherited delivery methods. The callbacks share userData,
 * productsLoaded and reset, and the client counts as connected only after both user data and
 * product data have succeeded.
 */
package com.ralnovik.android.myradar.billing

import android.app.Activity
import android.content.Context

import app.billing.products.Availability
import app.billing.products.Product2
import app.billing.products.PurchaseRecord
import app.billing.products.findBySku

import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.util.logOrThrow
import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.ProductType
import com.amazon.device.iap.model.PurchaseResponse
import com.amazon.device.iap.model.PurchaseUpdatesResponse
import com.amazon.device.iap.model.UserData
import com.amazon.device.iap.model.UserDataResponse

import device.info.AppInfo

import com.ralnovik.android.myradarpro.R.string as StringResources

import java.time.Duration
import java.time.Instant

import kotlinx.coroutines.CoroutineScope

import timber.log.Timber

class AmazonBilling(
    context: Context,
    analytics: Analytics,
    purchaseCache: PurchaseCache,
    prefRepository: PrefRepository,
    purchaseStateCoroutineScope: CoroutineScope,
    myRadarSkus: List<Product2>
) : MyRadarBilling(context, analytics, purchaseCache, prefRepository, purchaseStateCoroutineScope, myRadarSkus) {

    /**
     * The debuggable check runs on the first read of isDebugBuild, which happens only on the
     * failure paths that call logOrThrow.
     */
    private val debugBuildLazy = lazy(
        initializer = { AppInfo.isDebuggable(context) }
    )

    /**
     * Both conditions come from separate asynchronous callbacks. userData goes back to null when a
     * user-data request fails, but nothing shown resets productsLoaded to false.
     */
    override fun isBillingClientConnected(): Boolean = userData != null && productsLoaded

    private var userData: UserData? = null
    private var productsLoaded = false
    private val isDebugBuild: Boolean
        get() = debugBuildLazy.value

    override fun launchPurchaseFlow(activity: Activity, featureSku: Product2) {
        Timber.i(
            "purchaseFeature, feature -> product name: ${featureSku.description}\n" +
                    "sku: ${featureSku.name}\n" +
                    "formatted price: ${featureSku.price}"
        )

        // The product's name is passed as the SKU. The outcome arrives later in
        // onPurchaseResponse, not as a return value.
        PurchasingService.purchase(featureSku.name)
    }

    override fun queryPurchases() {
        Timber.d("restorePurchases")

        // The first call passes true, which asks the store for the full purchase history. Results
        // arrive in onPurchaseUpdatesResponse.
        PurchasingService.getPurchaseUpdates(reset)
    }

    private var reset = true

    fun requestProductDetails() {
        // Collecting into a set drops duplicate names, so each SKU is requested once.
        val skuSet = myRadarSkus.map { it.name }.toSet()
        Timber.d("Loading details: $skuSet")
        PurchasingService.getProductData(skuSet)
    }

    val purchasingListener = object : PurchasingListener {
        override fun onProductDataResponse(response: ProductDataResponse) {
            val requestStatus = response.requestStatus

            Timber.d("onProductDataResponse, ${response.toJSON()}")

            when {
                requestStatus != ProductDataResponse.RequestStatus.SUCCESSFUL -> {
                    Timber.i("onProductDataResponse, response is not successful: ${response.toJSON()}")
                    logOrThrow(isDebugBuild)
                }

                response.productData == null -> {
                    Timber.i("onProductDataResponse, no available products")
                    logOrThrow(isDebugBuild)
                }

                else -> {

                    response.productData.entries.forEach { skuData ->
                        val productSku = skuData.key
                        val productData = skuData.value

                        Timber.i("Loading product: $productSku")

                        // SKUs the store returns that match no entry in myRadarSkus give null. The
                        // safe call then skips the price update, and the log line further down
                        // prints a null price.
                        val myRadarProduct = myRadarSkus.findBySku(productSku)
                        myRadarProduct?.price = productData.price

                        when (myRadarProduct) {
                            is Product2.Subscription.PremiumSubscription.Premium2MonthlySubscription -> {
                                myRadarProduct.duration = Duration.ofDays(7)
                                Timber.d("Set subscription data: ${myRadarProduct.name}, ${myRadarProduct.duration.toDays()}")
                            }
                            else -> {
                                // Other products keep their duration
                            }
                        }
                        Timber.d("Loaded SKU data: ${productData.sku}, ${myRadarProduct?.price}")
                    }

                    // This flag is set after any successful response, even when no returned SKU
                    // matched a known product.
                    productsLoaded = true
                }
            }
        }

        override fun onPurchaseResponse(response: PurchaseResponse) {
            Timber.d("onPurchaseResponse, $response")

            val requestStatus = response.requestStatus
            val receipt = response.receipt

            when (requestStatus) {
                PurchaseResponse.RequestStatus.SUCCESSFUL -> {
                    Timber.i("onPurchaseResponse response is successful: ${response.toJSON()}")

                    // Fulfillment is reported for every successful receipt before the SKU lookup,
                    // so it is also sent for SKUs this app does not know.
                    PurchasingService.notifyFulfillment(
                        response.receipt.receiptId,
                        FulfillmentResult.FULFILLED
                    )

                    // For a subscription receipt, the term SKU is matched against myRadarSkus, so
                    // those entries must use term SKUs as their names.
                    val sku = when (receipt.productType) {
                        ProductType.SUBSCRIPTION -> receipt.termSku
                        else -> receipt.sku
                    }

                    // An unknown SKU returns from the callback without delivering either success
                    // or failure to the caller.
                    val product = this@AmazonBilling.myRadarSkus.findBySku(sku) ?: return
                    addFeature(product)
                    val purchaseRecord = PurchaseRecord(
                        product = product,
                        date = Instant.ofEpochMilli(receipt.purchaseDate.time)
                    )
                    deliverOnPurchaseSuccess(purchaseRecord)
                }

                PurchaseResponse.RequestStatus.ALREADY_PURCHASED -> {
                    Timber.i("onPurchaseResponse response is already purchased: ${response.toJSON()}")

                    // Requesting the purchase history lets the existing entitlement be enabled
                    // through onPurchaseUpdatesResponse, while the caller is told that the
                    // purchase failed.
                    queryPurchases()
                    deliverOnPurchaseFailed(context.getString(StringResources.alreadyPurchased))
                }

                else -> {
                    Timber.i("onPurchaseResponse failed: ${response.toJSON()}")

                    deliverOnPurchaseFailed(requestStatus.toString())
                }
            }
        }

        override fun onPurchaseUpdatesResponse(response: PurchaseUpdatesResponse) {
            Timber.i("onPurchaseUpdatesResponse, $response")

            when (response.requestStatus) {
                PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL -> {
                    Timber.i("Successful purchase updates")

                    val availableSkus = mutableListOf<PurchaseRecord>()
                    response.receipts.forEach { receipt ->
                        Timber.i("Processing receipt: $receipt")

                        // Only entitled and subscription receipts are processed. Any other product
                        // type, consumables for example, is logged and skipped.
                        val sku: String =
                            when (receipt.productType) {
                                ProductType.ENTITLED -> receipt.sku
                                ProductType.SUBSCRIPTION -> receipt.termSku
                                else -> {
                                    Timber.e("onPurchaseUpdatesResponse, wrong product type: ${receipt.productType}")
                                    Timber.i("onPurchaseUpdatesResponse, wrong product type: ${receipt.productType}")
                                    logOrThrow(isDebugBuild, receipt.toString())
                                    return@forEach
                                }
                            }

                        val product = this@AmazonBilling.myRadarSkus.findBySku(sku)
                        // Receipts for SKUs that are not in myRadarSkus are skipped without being
                        // fulfilled.
                        product ?: return@forEach
                        Timber.i("Got sku: $sku")

                        when {
                            // A canceled receipt is neither fulfilled nor added as a feature, and
                            // it produces no purchase record. It only marks the product as
                            // selected.
                            receipt.isCanceled -> {
                                product.isSelected = true
                            }

                            else -> {
                                PurchasingService.notifyFulfillment(
                                    receipt.receiptId,
                                    FulfillmentResult.FULFILLED
                                )

                                addFeature(product)

                                availableSkus.add(
                                    PurchaseRecord(
                                        product = product,
                                        date = Instant.ofEpochMilli(receipt.purchaseDate.time)
                                    )
                                )
                            }
                        }
                    }

                    Timber.i("Done processing receipts")

                    // When the store has more pages, the next page is requested and this page's
                    // records are still delivered below. The restore callback can therefore fire
                    // several times, once per page, each time with only that page's records.
                    if (response.hasMore()) {
                        Timber.i("Has more")

                        // After the first full request, later requests pass false, so the store
                        // returns only receipts since the last call. Nothing shown sets reset back
                        // to true, so every later queryPurchases call also asks for changes
                        // only.
                        reset = false
                        PurchasingService.getPurchaseUpdates(reset)
                    }

                    Timber.i("Delivering availability")
                    deliverOnPurchasesRestored(
                        Availability.AvailabilityState,
                        availableSkus
                    )
                }

                else -> {
                    Timber.i("onPurchaseUpdatesResponse, response not successful: ${response.toJSON()}")
                    // The failure is delivered through the purchase-failed path with the response
                    // text, even when queryPurchases started the request.
                    deliverOnPurchaseFailed(response.toString())
                    logOrThrow(
                        isDebugBuild,
                        response.toString()
                    )
                }
            }
        }

        override fun onUserDataResponse(response: UserDataResponse) {
            Timber.d("onUserDataResponse, $response")

            when (response.requestStatus) {
                UserDataResponse.RequestStatus.SUCCESSFUL -> {
                    // The product-data and purchase-history responses arrive independently and in
                    // no fixed order, so the receipt handling does not depend on prices having
                    // loaded.
                    userData = response.userData
                    requestProductDetails()
                    queryPurchases()
                }

                else -> {
                    Timber.i("onUserDataResponse, response not successful: ${response.toJSON()}")
                    // Clearing userData makes isBillingClientConnected return false, even if
                    // products loaded earlier.
                    userData = null

                    logOrThrow(
                        isDebugBuild,
                        response.toString()
                    )
                }
            }
        }
    }

    /**
     * This block comes after the property declarations, so purchasingListener and reset are
     * already initialized when it runs. Registering the listener before getUserData ensures the
     * user-data response has a receiver.
     */
    init {
        Timber.d("Init")
        PurchasingService.registerListener(context, purchasingListener)
        PurchasingService.getUserData()

        refreshNoAdsState()
    }
}
