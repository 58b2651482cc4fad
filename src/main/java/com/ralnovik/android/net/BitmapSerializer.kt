/*
 * Lets kotlinx.serialization carry an Android Bitmap as one string. serialize compresses the
 * bitmap to PNG bytes and Base64-encodes them, and deserialize Base64-decodes the string and hands
 * the bytes to BitmapFactory.
 */
package com.ralnovik.android.net

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BitmapSerializer : KSerializer<Bitmap> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("SerializableBitmap", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Bitmap {
        val decodedBytes = Base64.decode(decoder.decodeString(), Base64.DEFAULT)

        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
    }

    override fun serialize(encoder: Encoder, value: Bitmap) {
        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument of 90 does not change the output.
        value.compress(Bitmap.CompressFormat.PNG, 90, outputStream)

        encoder.encodeString(Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT))
    }
}
