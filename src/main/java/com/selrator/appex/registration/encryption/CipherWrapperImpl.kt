/*
 * Encrypts and decrypts byte arrays with a JCE Cipher built from the transformation in params, and
 * frames each ciphertext with the IV needed to reverse it. init must run first: it checks that
 * keys exist and stores the Cipher that every later call reuses. encrypt and decrypt each
 * re-initialise that shared cipher through initCipher before doCipher runs doFinal. Every failure
 * goes to exceptionManager before multiCatch, whose blocks here give null or throw
 * RuntimeException.
 */
package com.selrator.appex.registration.encryption

import android.util.Log
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.registration.extensions.multiCatch
import java.nio.ByteBuffer
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec

internal class CipherWrapperImpl(
    private val params: EncryptionParams,
    private val exceptionManager: ExceptionManager,
) : CipherWrapper {
    /**
     * Set only by init; reading it before a successful init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cipher: Cipher

    /**
     * The null from the NoSuchAlgorithm or NoSuchPadding block is what makes init return false.
     */
    private fun createCipher(): Cipher? {
        val supportedTransformation = params.supportedTransformation().toString()
        return try {
            Cipher.getInstance(supportedTransformation)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            e.multiCatch(
                *arrayOf(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
            ) { null }
        }
    }

    /**
     * Uses whichever mode initCipher last set; mode here only picks the word in the log message.
     */
    private fun doCipher(mode: Int, bytes: ByteArray): ByteArray {
        return try {
            cipher.doFinal(bytes)
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            e.multiCatch(
                *arrayOf(BadPaddingException::class, IllegalBlockSizeException::class)
            ) {
                val action = if (mode == Cipher.ENCRYPT_MODE) {
                    "Encrypt"
                } else {
                    "Decrypt"
                }
                Log.e("CipherWrapperImpl", "Unable to $action bytes: ${e.localizedMessage}")
                throw RuntimeException("Unrecoverable state. Cannot cipher text.", e)
            }
        }
    }

    /**
     * With no IV the provider supplies any IV it needs, which encrypt then reads from cipher.iv.
     * Missing keys raise InvalidKeyException inside the try, so they take the same
     * report-and-throw path.
     */
    private fun initCipher(mode: Int, iv: ByteArray?) {
        try {
            params.keys?.run {
                val key = if (mode == Cipher.ENCRYPT_MODE) {
                    encryptKey
                } else {
                    decryptKey
                }

                if (iv == null) {
                    cipher.init(mode, key)
                } else {
                    val spec = IvParameterSpec(iv)
                    cipher.init(mode, key, spec)
                }
            } ?: throw InvalidKeyException("Unable to find usable secret keys to encrypt data")
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
            e.multiCatch(
                *arrayOf(InvalidKeyException::class, InvalidAlgorithmParameterException::class)
            ) {
                throw RuntimeException("Unrecoverable state. Cannot cipher text.", e)
            }
        }
    }

    /**
     * Reads the layout encrypt writes, and sizes the ciphertext as input minus HEADER_LENGTH minus
     * the IV so the zero tail is skipped. For a 92-byte input that starts with 12, the IV is bytes
     * 4 to 15 and the ciphertext is bytes 16 to 63. A length of 0 passes a null IV.
     */
    override fun decrypt(input: ByteArray): ByteArray {
        val byteBuffer = ByteBuffer.wrap(input)
        val ivLength = byteBuffer.int
        val iv = ByteArray(ivLength)
        val finalArray = ByteArray(input.size - HEADER_LENGTH - ivLength)
        byteBuffer.get(iv)
        byteBuffer.get(finalArray)
        initCipher(mode = Cipher.DECRYPT_MODE, iv = iv.takeIf { ivLength != 0 })
        return doCipher(mode = Cipher.DECRYPT_MODE, bytes = finalArray)
    }

    /**
     * putInt fills only 4 of the 32 header bytes, so the last 28 bytes stay zero. A 12-byte IV and
     * 48-byte ciphertext give 92 bytes.
     */
    override fun encrypt(input: ByteArray): ByteArray {
        initCipher(mode = Cipher.ENCRYPT_MODE, iv = null)
        // A cipher that uses no IV returns null, which is stored as length 0.
        val iv = cipher.iv ?: ByteArray(0)
        val encryptedText = doCipher(mode = Cipher.ENCRYPT_MODE, bytes = input)
        val finalArray = ByteArray(HEADER_LENGTH + iv.size + encryptedText.size)
        ByteBuffer.wrap(finalArray)
            .putInt(iv.size)
            .put(iv)
            .put(encryptedText)
        return finalArray
    }

    override fun init(): Boolean {
        if (params.keys == null) {
            throw IllegalArgumentException("Unable to find an encryption key to use for storage")
        }
        return createCipher()?.apply {
            cipher = this
        } != null
    }

    private companion object {
        // Bytes reserved for the header; the first four hold the IV length
        private const val HEADER_LENGTH = 4 * 8
    }
}
