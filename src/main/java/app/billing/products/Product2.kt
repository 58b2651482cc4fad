/*
 * Models purchasable items as a sealed tree of one-time products and subscriptions, where each
 * leaf fixes its description string resource and granted entitlements and only the SKU resource
 * varies per instance. Display text stays empty until loadStrings resolves both resources through
 * a Context, while price and the selection and purchase flags are set from outside. Premium
 * subscriptions take their entitlements from SkuLookup, and every other leaf grants exactly one
 * entitlement.
 */
package app.billing.products

import android.content.Context
import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradarpro.R.string as StringResources
import java.time.Duration

sealed class Product2 {
    // Display properties
    var name: String = ""; private set
    var description: String = ""; private set
    /**
     * Null until a price is known, and nothing in this class fills it.
     */
    var price: String? = null
    var isSelected = false
    var isPurchased = false

    // String resource holding the product's SKU
    abstract val skuRes: Int

    abstract val descriptionRes: Int
    abstract val entitlements: Set<Entitlement>

    /**
     * Must run before name or description are shown, because both start empty. Name receives the
     * resolved SKU string itself, not a separate title.
     */
    fun loadStrings(context: Context) {
        name = context.getString(skuRes)
        description = context.getString(descriptionRes)
    }

    sealed class OneTimeProduct : Product2() {
        /**
         * As a data class, equality and hashing use only skuRes, so two instances with the same
         * SKU compare equal whatever their price, flags or loaded strings.
         */
        data class HurricanesProduct(override val skuRes: Int) :
            OneTimeProduct() {
            override val descriptionRes = StringResources.hurricanesDescription
            override val entitlements = setOf(Entitlement.HURRICANES)
        }

        data class ProRadarProduct(override val skuRes: Int) :
            OneTimeProduct() {
            override val descriptionRes = StringResources.proRadarDescription
            override val entitlements = setOf(Entitlement.PRO_RADAR)
        }

        data class AdFreeProduct(override val skuRes: Int) :
            OneTimeProduct() {
            override val descriptionRes = StringResources.adFreeDescription

            override val entitlements = setOf(Entitlement.NO_ADS)
        }
    }

    sealed class Subscription : Product2() {
        /**
         * Stays zero unless set from outside. Like the other mutable fields, it plays no part in
         * data-class equality.
         */
        var duration: Duration = Duration.ZERO

        sealed class PremiumSubscription : Subscription() {
            data class Premium1Subscription(override val skuRes: Int) :
                PremiumSubscription() {
                override val descriptionRes = StringResources.premiumDescription
                /**
                 * Evaluated once at construction, so each premium instance keeps the set SkuLookup
                 * returned when it was built.
                 */
                override val entitlements = SkuLookup.entitlements()
            }

            data class Premium2YearlySubscription(override val skuRes: Int) :
                PremiumSubscription() {
                override val descriptionRes = StringResources.premiumDescription
                override val entitlements = SkuLookup.entitlements()
            }

            data class Premium2MonthlySubscription(override val skuRes: Int) :
                PremiumSubscription() {
                override val descriptionRes = StringResources.premiumDescription
                override val entitlements = SkuLookup.entitlements()
            }

            data class Premium3YearlySubscription(override val skuRes: Int) :
                PremiumSubscription() {
                override val descriptionRes = StringResources.premiumDescription
                override val entitlements = SkuLookup.entitlements()
            }
        }

        data class AviationChartsSubscription(override val skuRes: Int) :
            Subscription() {
            override val descriptionRes = StringResources.aviationChartsDescription

            override val entitlements = setOf(Entitlement.AVIATION_CHARTS)
        }
    }
}
