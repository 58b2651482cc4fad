package app.billing.products

/**
 * The store state that screens show: Idle until the store has answered, then Restored with the
 * store's availability and the purchases it restored (null when the store is unavailable).
 */
sealed class BillingUiState {
    data object Idle : BillingUiState()

    data class Restored(
        val availability: Availability,
        val purchases: List<PurchaseRecord>?,
    ) : BillingUiState()
}
