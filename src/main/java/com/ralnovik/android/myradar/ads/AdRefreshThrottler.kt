/*
 * Gates calls to the refresher callback by elapsed wall-clock seconds, counting successful
 * refreshes to decide when to switch from the configured interval to the maximum one; a null
 * config disables refreshing entirely.
 */
package com.ralnovik.android.myradar.ads

import com.ralnovik.android.myradar.ads.model.AdRefreshConfig
import com.ralnovik.android.util.logOrThrow

/**
 * Limits how often ads are refreshed. Once the request threshold is reached,
 * the longer maximum interval is used until [reset] is called.
 */
class AdRefreshThrottler(private val config: AdRefreshConfig?) {

    private var refreshCount = 0
    private var lastRefreshSeconds: Long = 0
    var refresher: (isInspectMode: Boolean) -> Unit = {
        logOrThrow(it, "Ad refresh function not initialized!")
    }

    private var timeBaseSeconds: () -> Long = {
        System.currentTimeMillis() / 1000
    }

    private var refreshIntervalSeconds: Int = config?.run { interval } ?: 10

    fun reset() {
        refreshCount = 0
        lastRefreshSeconds = 0
        refreshIntervalSeconds = config?.run { interval } ?: 10
    }

    /**
     * Because lastRefreshSeconds starts at 0, the first call fires at once; with interval 10,
     * threshold 3 and max 60, every call after the third refresh must wait 60 seconds.
     */
    fun tryRefresh(isInspectMode: Boolean): Boolean = config?.run {

        var refreshed = false

        if (isRefreshEnabled) {
            if (refreshCount >= request_threshold) refreshIntervalSeconds = max_interval

            val now = timeBaseSeconds()
            if (now - lastRefreshSeconds >= refreshIntervalSeconds) {

                refresher(
                    isInspectMode
                )

                refreshed = true
                refreshCount++
                lastRefreshSeconds = now
            }
        }

        refreshed
    } ?: false
}
