/*
 * Converts between text and bytes, and between bytes and their encoded text form.
 */
package com.selrator.appex.registration.encryption

interface Encoder {
    fun convert(text: String): ByteArray
    fun decode(text: String): ByteArray
    fun encode(bytes: ByteArray): String
    fun convert(bytes: ByteArray): String
}
