package com.ralnovik.android.myradar.billing.model

/**
 * A feature that a purchase unlocks. Products list the entitlements they grant, and the gated
 * screens ask MyRadarBilling.hasEntitlement for one of these.
 *
 * SubscriptionActivity passes an entitlement in its intent as the ordinal, so the order is kept.
 */
enum class Entitlement {
    NO_ADS,
    HURRICANES,
    PRO_RADAR,
    AVIATION_CHARTS,
    HISTORICAL_RADAR,
    ROAD_WEATHER,
    ROUTECAST;

    companion object {
        /**
         * The entitlement with this ordinal.
         *
         * @throws IllegalArgumentException when no entitlement has that ordinal.
         */
        fun findValueOf(ordinal: Int): Entitlement =
            entries.getOrNull(ordinal)
                ?: throw IllegalArgumentException("No entitlement with ordinal $ordinal")
    }
}
