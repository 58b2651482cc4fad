/*
 * A logged event with its key-value details, serialized under the @Json key names.
 */
package com.selrator.appex.logging.data

import com.squareup.moshi.Json

/**
 * date defaults to the current epoch milliseconds when the object is constructed.
 */
data class Event(
    @Json(name = "event_id"         ) val eventId       : String,
    @Json(name = "event_description") val description   : String,
    @Json(name = "details"          ) val details       : List<EventDetail>,
    @Json(name = "event_date"       ) val date          : Long    = System.currentTimeMillis()
)
