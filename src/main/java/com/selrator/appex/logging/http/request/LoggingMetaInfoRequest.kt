/*
 * Top-level upload body that pairs the packet metadata with the event summary under Moshi JSON
 * keys.
 */
package com.selrator.appex.logging.http.request

import com.squareup.moshi.Json

internal data class LoggingMetaInfoRequest(
    @Json(name = "packetMetaData")
    val metaData: LoggingMetaDataSchema,
    @Json(name = "eventSummary")
    val loggingEvent: LoggingSchema
)
