/*
 * Reads and writes a ZonedDateTime as a text timestamp. Decoding parses the ISO zoned form. On a
 * parse failure it logs the text and substitutes the current time, so a malformed timestamp yields
 * the moment of decoding rather than an error.
 */
package com.ralnovik.android.myradar.forecast.model.deserializer

import java.time.ZonedDateTime
import java.time.format.DateTimeParseException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import logging.Logger

object ZonedDateTimeDeserializer : KSerializer<ZonedDateTime> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("ZonedDateTime", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): ZonedDateTime {
        val zoneDateTimeString = decoder.decodeString()
        return try {
            ZonedDateTime.parse(zoneDateTimeString)
        } catch(e: DateTimeParseException) {
            Logger.instance.log("Unable to parse $zoneDateTimeString to ZonedDateTime")
            ZonedDateTime.now()
        }
    }

    override fun serialize(encoder: Encoder, value: ZonedDateTime) {
        // toString emits a form that ZonedDateTime.parse accepts, so values survive a round trip.
        encoder.encodeString(value.toString())
    }
}
