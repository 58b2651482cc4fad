/*
 * Serializes an Android Location as a two-field structure that holds only latitude and longitude.
 * deserialize reads the fields back in whatever order the decoder yields them and builds a new
 * Location. Altitude, accuracy, time and the other Location fields are therefore not carried
 * through.
 */
package com.ralnovik.android.net

import android.location.Location
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object LocationSerializer : KSerializer<Location> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("SerializableLocation") {
        element<Double>("lat")
        element<Double>("lon")
    }

    override fun deserialize(decoder: Decoder): Location {
        return decoder.decodeStructure(descriptor) {
            // If a field is missing from the input, its coordinate stays at 0.0 instead of causing
            // a failure.
            var lat = 0.0
            var lon = 0.0
            loop@ while (true) {
                // Indices 0 and 1 follow the element order declared in descriptor. Any other index
                // throws IllegalStateException through error.
                when (decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> lat = decodeDoubleElement(descriptor, 0)
                    1 -> lon = decodeDoubleElement(descriptor, 1)
                    else -> error("Can't decode!")
                }
            }

            Location("serialized").apply {
                latitude = lat
                longitude = lon
            }
        }

    }

    override fun serialize(encoder: Encoder, value: Location) {
        encoder.encodeStructure(descriptor) {
            // These indices must match the order declared in descriptor, or deserialize would swap
            // the coordinates.
            encodeDoubleElement(descriptor, 0, value.latitude)
            encodeDoubleElement(descriptor, 1, value.longitude)
        }
    }
}
