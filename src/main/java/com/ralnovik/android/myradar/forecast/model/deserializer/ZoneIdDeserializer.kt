/*
 * Reads and writes a time zone as its string id. An id that ZoneId.of rejects is logged and
 * replaced by the device's default zone, so a bad id never aborts decoding of the enclosing
 * object.
 */
package com.ralnovik.android.myradar.forecast.model.deserializer

import java.time.ZoneId
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import logging.Logger

object ZoneIdDeserializer : KSerializer<ZoneId> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("ZonedDateTime", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): ZoneId {
        val id = decoder.decodeString()
        // runCatching catches any exception thrown by the parse, not only unknown-region errors.
        return runCatching { ZoneId.of(id) }.getOrElse {
            Logger.instance.log("Unable to parse zone id for $id")
            ZoneId.systemDefault()
        }
    }

    override fun serialize(encoder: Encoder, value: ZoneId) {
        encoder.encodeString(value.id)
    }
}
