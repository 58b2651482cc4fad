/*
 * Holds packet metadata naming the org, user and device behind a log upload, serialized by Moshi
 * under the given JSON keys.
 */
package com.selrator.appex.logging.http.request

import com.squareup.moshi.Json

/**
 * The timestamp default is read when each instance is built, not when it is serialized.
 */
internal data class LoggingMetaDataSchema(
    @Json(name = "orgId")
    val orgId: String,
    @Json(name = "userId")
    val userId: String,
    @Json(name = "deviceId")
    val deviceId: String,
    @Json(name = "message_timestamp")
    val timestamp: Long = System.currentTimeMillis(),
    @Json(name = "message_type_id")
    val messageType: String = "MB-APX-LOG-MSG0001"
)
