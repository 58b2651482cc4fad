package com.selrator.appex.registration.encryption

/**
 * Text is turned into bytes, run through the cipher and stored as Base64; decrypting reverses
 * each step.
 */
internal class EncryptionImpl(
    private val encoder: Encoder,
    private val cipherWrapper: CipherWrapper,
) : Encryption {

    override fun encrypt(text: String): String =
        encoder.encode(cipherWrapper.encrypt(encoder.convert(text)))

    override fun decrypt(text: String): String =
        encoder.convert(cipherWrapper.decrypt(encoder.decode(text)))
}
