/*
 * Holds one telemetry record for serialization with kotlinx.serialization, mostly under short JSON
 * keys. The constructor takes the required device and locale strings. The body properties start
 * with fixed or null values, and same-module code sets the internal vars after construction.
 */
package com.ralnovik.android.telemetry.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *
 * This is a writeable class
 */
@Serializable
class TelemetryUpload(
        val id: String,
        @SerialName(value = "cc") val countryCode: String,
        @SerialName(value = "ts") val timestamp: String,
        @SerialName(value = "tz") val timezone: String,
        @SerialName(value = "ua") val userAgent: String,
        @SerialName(value = "dev") val device: String,
        @SerialName(value = "res") val resolution: String,
        val idfa: String
)  {
        /**
         * With the default `encodeDefaults = false`, these constant values are left out of the
         * output unless the Json instance encodes defaults.
         */
        @SerialName(value = "fg") val foreground: String = "true"
        val version: String = "2.0"
        /**
         * Location readings stay null until set. The null defaults are also omitted by default, so
         * unset readings produce no key.
         */
        @SerialName(value = "lat") internal var latitude: Double? = null
        @SerialName(value = "lon") internal var longitude: Double? = null

        @SerialName(value = "acc") internal var accuracy: Double? = null
        @SerialName(value = "hacc") internal var horizontalAccuracy: Double? = null
        @SerialName(value = "vacc") internal var verticalAccuracy: Double? = null

        internal var speed: Double? = null
        @SerialName(value = "head") internal var heading: Double? = null


        @SerialName(value = "alt") internal var altitude: Double? = null
        @SerialName(value = "pres") internal var pressure: Double? = null
        @SerialName(value = "dlang") internal var deviceLanguage: String? = null
        internal var ipv4: String? = null
        internal var ipv6: String? = null
}
