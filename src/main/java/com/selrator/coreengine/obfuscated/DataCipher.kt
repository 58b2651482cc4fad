package com.selrator.coreengine.obfuscated

import java.io.File

import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream

/**
 * Maps numeric data types to AES string encryption, StringCrypto, or DataEncryption file streams.
 * Unknown types yield "" or null.
 */
class DataCipher {
    private var streamFactory = DataEncryption()
    companion object{
        // Wraps the AES key string with the embedded public key. Returns "" when there is no key
        // string or when wrapping throws.
        private fun getEncryptedAESKey(): String {
            var encryptedString = "" // Invalid encrypted string.
            val strAESKey = AesCrypto.getKeyString()
            if (strAESKey.isNotEmpty()) {
                try {
                    // Encrypt the AES key with the embedded public key
                    encryptedString = PublicKeyCrypto.encryptWithPublicKey(
                        strAESKey,
                        PublicKeyCrypto.parsePublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4ld5dv+rNqwdjISoJZZYsfA5yfj1hFUK8SlMtjFWG1Q01VrQNJ684Sbi1Nf83yTz5b4zpMQBdQQar66hZOeMnt2rWX/+xPa5LUhXW7oevVqOGMCAyve33HZ+itWhNh7GSQHRwCNSiV+SWZhf4uwRs1FUQM0C2WmP7lsjTekbmbD4UX0c8zT6rD7YzcWETI1jnFmSEjzwIN1KdfGqpSOJCJzz6A6IpLdQw1qlOO4U97C6xjw5Ci4mXR4Wd0o3ettAYIiJCD3OC/AME70BN8D3F82VGCP+5ORES7xNdOkDfLj45varjcORUTNWor0mWeiwvxrnPWxmrr8D/sKB2fx+1wIDAQAB")
                    )
                } catch (e: Exception) {
                    Logger.logError(
                        true,
                        "EN_CNTRL",
                        "getEncryptedAESKey",
                        "Exception: ${e.message}"
                    )
                }
            }

            return encryptedString
        }
    }



    /**
     * Encodes the message or data based on the specified data type.
     * @param msg a String which is the message to encode
     * @param datatype the type of the data
     * @return The encoded message
     */
    fun encodeForDataType(msg: String, datatype: Int): String {
        val key = AesCrypto.getKey()
        var encodedMsg = ""
        when (datatype) {
            2 -> {
                try {
                    // Type 2 result is "<wrapped key>:<AES ciphertext>". If the key wrap fails the
                    // prefix is empty, so the result starts with ":". If encryption throws, the
                    // result stays empty.
                    encodedMsg = getEncryptedAESKey() + ":" + AesCrypto.encrypt(msg, key)
                } catch (e: Exception) {
                    e.localizedMessage
                }
            }
            // Type 10 ignores msg and returns only the wrapped AES key.
            10 -> {
                encodedMsg = getEncryptedAESKey()
            }

            // Types 4 and 14 add "\n" after the ciphertext. Types 12 and 13 give the same
            // ciphertext without it.
            4, 14 -> {
                try {
                    encodedMsg = AesCrypto.encrypt(msg, key) + "\n"
                } catch (e: Exception) {
                    e.localizedMessage
                }
            }

            5, 6 -> {
                // Types 5 and 6 go through StringCrypto with the shared DataEncryption instance,
                // not AesCrypto.
                encodedMsg = StringCrypto.encryptString(msg, streamFactory)
            }

            12,
            13 -> {
                try {
                    // If encryption throws, the result stays empty.
                    encodedMsg = AesCrypto.encrypt(msg, key)
                } catch (e:Exception) {
                    e.localizedMessage
                }
            }
        }
        return  encodedMsg
    }

    /**
     * Decodes the message or data based on the specified data type.
     * @param msg a String which is the message to decode
     * @param datatype the type of the data
     * @return The decoded message
     */
    fun decodeForDataType(msg: String, datatype: Int): String {
        // Only types 5, 6, 12, 13 and 14 decode. Others, including 2, 4 and 10, return an empty
        // string. Exceptions from AesCrypto.decrypt are not caught here and reach the caller.
        val key = AesCrypto.getKey()
        var decodedMsg = ""
        when (datatype) {
            12,
            13,
            14 -> {
                decodedMsg = AesCrypto.decrypt(msg, key)
            }

            5,
            6 -> {
                decodedMsg = StringCrypto.decryptString(msg, streamFactory)
            }
        }
        return  decodedMsg
    }

    /**
     * Opens a decrypting stream of a given data type
     * @param ipFile file that needs to be decrypted
     * @param dataType the type of the data
     * @return The decrypting input stream, or null
     */
    fun openDecryptingStream(ipFile: File?, dataType: Int): CipherInputStream? {
        var ipStream: CipherInputStream? = null

        try {
            // Types 8 and 9 read with the IV variant, while 1, 11 and 15 use the plain file
            // stream. A null file throws at !!, is caught, and yields null, as does any other
            // failure or unknown type.
            when (dataType) {
                8,
                9 ->
                    ipStream = streamFactory.openDecryptStreamWithIv(ipFile!!)

                1,
                11,
                15 ->
                    ipStream = streamFactory.openDecryptFileStream(ipFile!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return  ipStream
    }

    /**
     * Opens encrypting stream of the given data type
     * @param inPutfile file that needs to be encrypted
     * @param append true if the file needs to be appended, false otherwise
     * @param dataType the type of the data
     * @return The encrypting output stream, or null
     */
    fun openEncryptingStream(
        inPutfile: File?,
        append: Boolean,
        dataType: Int
    ): CipherOutputStream? {
        var ipStream: CipherOutputStream? = null
        // All five file types share the same output stream, although decryption splits them into
        // IV and plain readers. A null file or any failure yields null.
        when (dataType) {
            1,
            11,
            15,
            8,
            9 -> {
                try {
                    ipStream = streamFactory.openOutputStream(inPutfile!!, append)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return  ipStream
    }

}
