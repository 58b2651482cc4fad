/*
 * One key-value string pair in an Event's details list.
 */
package com.selrator.appex.logging.data

import com.squareup.moshi.Json

data class EventDetail(
    @Json(name = "key"  ) val key: String,
    @Json(name = "value") val value: String
)
