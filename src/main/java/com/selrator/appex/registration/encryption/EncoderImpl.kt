/*
 * Turns strings into bytes and back with one charset. It also converts bytes to and from Base64
 * text using the given android.util.Base64 flags.
 */
package com.selrator.appex.registration.encryption

import android.util.Base64
import java.nio.charset.Charset

class EncoderImpl(
    private val charset: Charset,
    private val encoding: Int,
) : Encoder {
    override fun convert(text: String): ByteArray = text.toByteArray(charset)

    override fun decode(text: String): ByteArray = Base64.decode(text, encoding)

    override fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, encoding)

    override fun convert(bytes: ByteArray): String = String(bytes, charset)
}
