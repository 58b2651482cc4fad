package app.billing.products

import java.time.Instant

/**
 * One owned product as a store reported it, with the time of purchase.
 */
data class PurchaseRecord(
    val product: Product2,
    val date: Instant,
)
