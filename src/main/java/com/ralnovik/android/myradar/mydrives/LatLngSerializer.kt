/*
 * Converts a Maps LatLng to and from a two-field structure of doubles, with latitude at index 0
 * and longitude at index 1. Encoding writes both fields in that order. Decoding takes indices in
 * whatever order the format reports them, so the field order in the input does not matter.
 */
package com.ralnovik.android.myradar.mydrives

import com.google.android.gms.maps.model.LatLng
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object LatLngSerializer: KSerializer<LatLng> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("LatLng") {
        element<Double>("latitude")
        element<Double>("longitude")
    }

    override fun serialize(encoder: Encoder, value: LatLng) = encoder.encodeLatLng(value)
    override fun deserialize(decoder: Decoder): LatLng {
        return decoder.decodeStructure(descriptor) {
            // If a field is absent from the input, its NaN default is passed to LatLng instead of
            // raising an error.
            var lat = Double.NaN
            var lng = Double.NaN
            while (true) {
                // The loop ends only when the decoder reports DECODE_DONE, and any index other
                // than 0 or 1 throws IllegalStateException through error().
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> lat = decodeDoubleElement(descriptor, index)
                    1 -> lng = decodeDoubleElement(descriptor, index)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> error("Unexpected index: $index")
                }
            }
            LatLng(lat, lng)
        }
    }

    private fun Encoder.encodeLatLng(value: LatLng) = encodeStructure(descriptor) {
        encodeDoubleElement(descriptor, 0, value.latitude)
        encodeDoubleElement(descriptor, 1, value.longitude)
    }
}
