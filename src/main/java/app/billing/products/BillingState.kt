package app.billing.products

/**
 * One-off purchase events, sent once to whoever is listening.
 */
sealed class BillingState {
    data class PurchaseUpdate(val purchase: PurchaseRecord) : BillingState()

    data class PurchaseFailed(val message: String) : BillingState()
}
