package com.selrator.appex.registration.encryption

/**
 * Encrypts the values the SDK keeps on the device, and decrypts them.
 */
interface Encryption {
    fun encrypt(text: String): String

    fun decrypt(text: String): String
}
