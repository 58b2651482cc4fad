/*
 * parsePublicKey decodes a Base64 X.509 key into an RSA PublicKey. encryptWithPublicKey encrypts
 * UTF-8 text with such a key using OAEP padding and returns Base64 without line breaks. Null or
 * empty input gives null from the parser and an empty string from the encryptor, so a failed parse
 * ends in an empty result rather than an exception.
 */
package com.selrator.coreengine.obfuscated

import android.util.Base64
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

object RsaEncryptor {
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encryptWithPublicKey(plainText: String?, publicKey: PublicKey?): String {
        if (plainText.isNullOrEmpty() || publicKey == null) {
            return ""
        }
        // With OAEP, the plaintext length is limited by the key size. Input that is too long makes
        // doFinal throw IllegalBlockSizeException.
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithMD5AndMGF1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        val bytes = plainText.toByteArray(Charsets.UTF_8)

        return Base64.encodeToString(cipher.doFinal(bytes), Base64.NO_WRAP)
    }

    fun parsePublicKey(encodedKey: String?): PublicKey? {
        if (encodedKey.isNullOrEmpty()) {
            return null
        }
        var keyFactory: KeyFactory
        // Only algorithm and key spec errors are caught here. They are printed and lead to a null
        // return.
        try {
            val keyBytes = Base64.decode(encodedKey, Base64.NO_WRAP)
            val spec = X509EncodedKeySpec(keyBytes)
            keyFactory = KeyFactory.getInstance("RSA")
            return keyFactory.generatePublic(spec)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: InvalidKeySpecException) {
            e.printStackTrace()
        }
        return null
    }
}
