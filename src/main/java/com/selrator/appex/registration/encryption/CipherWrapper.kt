/*
 * A byte cipher whose init reports success; encrypt and decrypt transform raw bytes.
 */
package com.selrator.appex.registration.encryption

interface CipherWrapper {
    fun decrypt(input: ByteArray): ByteArray
    fun encrypt(input: ByteArray): ByteArray
    fun init(): Boolean
}
