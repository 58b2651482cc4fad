package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.measurements.StorageConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import java.util.concurrent.TimeUnit

/**
 * Defines the structure of the HTTP cache. This data used by created and built [ArityConfig] object
 * to provide cache to the Mobility HTTP client.
 *
 * @property isEnabled A [Boolean] value indicating if the HTTP cache is enabled.
 * @property cacheSize A [StorageConverter] object specifying the size of the HTTP cache.
 * The standard size allocated is 100 kilobytes.
 * @property activeConnectionDuration A [TimeConverter] object specifying how long the cached object
 * should be persisted for reuse before requiring a re-read. 30 seconds is the standard.
 * @property offlineConnectionDuration A [TimeConverter] object specifying how long the cached object
 * should be persisted when considered offline and available for reuse.
 * 1 day is the default value.
 */
class ArityHttpCache(
    val isEnabled: Boolean,
    val cacheSize: StorageConverter = StorageConverter(100L, StorageConverter.StorageUnit.KILOBYTES),
    val activeConnectionDuration: TimeConverter = TimeConverter(30, TimeUnit.SECONDS),
    val offlineConnectionDuration: TimeConverter = TimeConverter(1, TimeUnit.DAYS),
)
