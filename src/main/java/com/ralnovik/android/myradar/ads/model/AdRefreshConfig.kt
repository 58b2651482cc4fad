/*
 * Serializable ad refresh settings: an enabled flag, interval, maximum interval and request
 * threshold, where interval has no SerialName and so is keyed by its property name.
 */
package com.ralnovik.android.myradar.ads.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
class AdRefreshConfig (
    @SerialName("enabled") var isRefreshEnabled: Boolean = false,
    var interval: Int = 5,
    @SerialName("max_interval") var max_interval: Int = 30,
    @SerialName("request_threshold") var request_threshold: Int = 10) {

    /**
     * Two configs are equal only when all four fields match, the same fields that hashCode mixes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdRefreshConfig) return false

        if (isRefreshEnabled != other.isRefreshEnabled) return false
        if (interval != other.interval) return false
        if (max_interval != other.max_interval) return false
        if (request_threshold != other.request_threshold) return false

        return true
    }

    /**
     * The flag becomes 1 or 0, then each Int is folded in with multiplier 31; defaults give 0, 5,
     * 185, then 5745.
     */
    override fun hashCode(): Int {
        var result = if (isRefreshEnabled) 1 else 0
        result = 31 * result + interval
        result = 31 * result + max_interval
        result = 31 * result + request_threshold
        return result
    }

    override fun toString(): String {
        return "AdRefreshConfig(isRefreshEnabled=$isRefreshEnabled, interval=$interval, max_interval=$max_interval, request_threshold=$request_threshold)"
    }
}
