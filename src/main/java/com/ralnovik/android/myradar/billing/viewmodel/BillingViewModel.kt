/*
 * Wraps one MyRadarBilling instance for the UI. Billing state is exposed as LiveData and purchase
 * events as billing's own flow, while entitlement checks and product lookups are passed straight
 * to billing on each call. The derived names and trial length are read through getters that query
 * billing again on every read, so they follow the current billing data. trackPremiumOffer saves
 * the offer code through PrefRepository, then logs an analytics event and a screen view, and
 * launchPurchase hands the Activity and product to billing.
 */
package com.ralnovik.android.myradar.billing.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.analytics.SessionCounter
import com.ralnovik.android.myradar.analytics.model.PresentOfferEvent
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.model.PremiumOfferConfig
import com.ralnovik.android.myradar.prefs.PrefRepository
import app.billing.products.Product2

class BillingViewModel(
    private val billing: MyRadarBilling,
    private val analytics: Analytics,
    private val sessionCounter: SessionCounter,
    private val prefRepository: PrefRepository
) : ViewModel() {

    val billingStateLive = billing.billingState.asLiveData()

    val purchaseFlow = billing.purchaseEventFlow

    /**
     * True when subscriptionDetails is null or its isSelected is false or null, so only an
     * explicit true gives false.
     */
    fun isNotSubscribed() =
        subscriptionDetails?.isSelected != true

    fun hasNoAds() = billing.hasEntitlement(Entitlement.NO_ADS)

    fun hasAviationCharts() = billing.hasEntitlement(Entitlement.AVIATION_CHARTS)

    fun hasHistoricalRadar() = billing.hasEntitlement(Entitlement.HISTORICAL_RADAR)

    fun hasHurricanes() = billing.hasEntitlement(Entitlement.HURRICANES)

    fun hasProRadar() = billing.hasEntitlement(Entitlement.PRO_RADAR)

    fun isSubscribed() = billing.isPremium()

    fun hasRoadWeather() = billing.hasEntitlement(Entitlement.ROAD_WEATHER)

    fun hasRouteCast() = billing.hasEntitlement(Entitlement.ROUTECAST)

    /**
     * There is no backing field, so each read of this property and of the getters below calls
     * billing again.
     */
    val subscriptionDetails
        get() = billing.findFirstAddOnSku()

    val offerDetails
        get() = billing.findFirstBundleSku()

    val subscriptionInfo
        get() = billing.findFirstFeatureSku()

    val productName
        get() = subscriptionDetails?.price

    val upgradeName
        get() = offerDetails?.price

    /**
     * Returns the number of days in the trial
     */
    fun getTrialDays(): Int {
        // If the details or their duration are missing, the chain stays null.
        val duration = subscriptionDetails?.duration

        // A null chain falls back to 0 through the elvis operator, and a 7-day duration gives 7.
        return duration?.toDays()?.toInt() ?: 0
    }

    fun trackPremiumOffer(config: PremiumOfferConfig) {
        // The code is stored before any logging, so it is saved even though the analytics calls
        // come after.
        config.saveCode(prefRepository)

        val sessionCount = sessionCounter.sessionCount.toInt()
        val offerCode = config.code
        // Falls back to fixed text, so the event always carries a product ID string.
        val productId = subscriptionDetails?.name ?: "Unable to get product ID"

        analytics.logEvent(
            PresentOfferEvent(
                sessionCount,
                offerCode,
                productId
            )
        )
        analytics.trackScreenView("Premium Offer")
    }

    fun launchPurchase(activity: Activity, sku: Product2) {
        billing.launchPurchaseFlow(activity, sku)
    }
}
