package com.selrator.appex.core.api.user

/**
 * Probability of duration at the origin.
 * @param minimum Minimum duration
 * @param median Median duration
 * @param maximum Maximum duration
 */
class UserDuration(
    val minimum: Int,
    val median: Int,
    val maximum: Int
) {
    /**
     * Prints minimum, median and maximum in that order.
     */
    override fun toString(): String {
        return "{" +
                "minimum: " + minimum +
                ", median: " + median +
                ", maximum: " + maximum +
                "}"
    }
}
