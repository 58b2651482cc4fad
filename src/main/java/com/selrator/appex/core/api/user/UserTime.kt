package com.selrator.appex.core.api.user

/**
 * Time window for departure or arrival
 * @param earliest Earliest time
 * @param median Median time
 * @param latest Latest time
 */
class UserTime(
    val earliest: Int,
    val median: Int,
    val latest: Int
) {
    /**
     * Prints earliest, median and latest in that order.
     */
    override fun toString(): String {
        return "{" +
                "earliest: " + earliest +
                ", median: " + median +
                ", latest: " + latest +
                "}"
    }
}
