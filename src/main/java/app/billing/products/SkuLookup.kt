package app.billing.products

import com.ralnovik.android.myradar.billing.model.Entitlement

/**
 * Finds the app's products by the SKU strings the stores report, and holds what a premium
 * subscription grants.
 */
object SkuLookup {
    /**
     * The product whose name (its SKU string, see Product2.loadStrings) is [sku], or null.
     */
    fun findSku(products: List<Product2>, sku: String): Product2? =
        products.firstOrNull { it.name == sku }

    /**
     * Every premium tier grants every entitlement except the aviation charts, which are sold as a
     * subscription of their own.
     */
    fun entitlements(): Set<Entitlement> =
        Entitlement.entries.toSet() - Entitlement.AVIATION_CHARTS
}

fun List<Product2>.findBySku(sku: String): Product2? = SkuLookup.findSku(this, sku)
