/*
 * Serializes a list of LatLng by delegating to a kotlinx list serializer built over
 * LatLngSerializer, so each point is written as a latitude and longitude structure.
 */
package com.ralnovik.android.myradar.mydrives

import com.google.android.gms.maps.model.LatLng
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LatLngListSerializer : KSerializer<List<LatLng>> {
    private val latLngListSerializer = ListSerializer(LatLngSerializer)

    /**
     * Reusing the delegate's descriptor makes formats treat this as a plain list.
     */
    override val descriptor: SerialDescriptor = latLngListSerializer.descriptor

    override fun serialize(encoder: Encoder, value: List<LatLng>) = encoder.encodeList(value)
    override fun deserialize(decoder: Decoder) = decoder.decodeList()

    private fun Encoder.encodeList(value: List<LatLng>) =
        latLngListSerializer.serialize(this, value)

    private fun Decoder.decodeList() = latLngListSerializer.deserialize(this)
}
