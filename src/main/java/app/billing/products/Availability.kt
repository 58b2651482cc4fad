package app.billing.products

/**
 * What the store can sell on this device. AvailabilityState: purchases and subscriptions are
 * supported.
 */
enum class Availability {
    AvailabilityState,
    Unavailable,
    Unsupported,
    NotReady,
}
