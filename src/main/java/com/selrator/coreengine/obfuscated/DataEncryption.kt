/*
 * Encrypts strings and files with AES in CBC mode, using a key derived by PBKDF2 from the device
 * identifier. The identifier is fetched once through CommonUtils.getDeviceId and kept in the
 * companion object, so every instance shares it. String encryption and plain file streams use an
 * IV taken from the identifier itself. Append streams instead store a random IV as the file's
 * first block, and openDecryptStreamWithIv reads it back from there. Each writer must therefore be
 * paired with its matching reader.
 */
package com.selrator.coreengine.obfuscated

import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

internal class DataEncryption  {


    private fun getKey(): String {
        // The key is cached in the companion object, so the first call on any instance fixes it
        // for the life of the process.
        if (key == null) {
            key = CommonUtils.getDeviceId()
        }
        return key!!
    }

    /**
     * Writes ciphertext with no IV prefix, so only openDecryptFileStream can read the result.
     */
    @Synchronized
    private fun createEncryptOutputStream(inputFileName: File): CipherOutputStream {
        Logger.log("D_ECR","getEncryptFileOutStream", "File name is :" + inputFileName)
        return CipherOutputStream(
                FileOutputStream(inputFileName),
                createEncryptCipher(getDerivedIv())
        )
    }

    /**
     * Continues the CBC chain of a file laid out as an IV block followed by ciphertext blocks. The
     * code decrypts the last block using the block before it as its IV, which strips the PKCS7
     * padding. It then encrypts that plain text again at its old position, ahead of the new data.
     * Example: for a 48-byte file, block 16–31 becomes the chaining IV, block 32–47 is decrypted,
     * and writing resumes at offset 32.
     */
    @Synchronized
    private fun createAppendOutputStream(inputFileName: File): CipherOutputStream {
        val file = RandomAccessFile(inputFileName, "rw")
        try {

        // Random iv for a new file (written as the first block); read from the file otherwise
        var iv = randomIv()

        // Plain text of the existing last block, to be encrypted again before the appended data
        var dataToDecrypt: ByteArray?
        if (file.length() % 16 != 0L) {
            throw IllegalArgumentException("Invalid file length (not a multiple of block size)")
        } else if (file.length() == 16L) {
            throw IllegalArgumentException("Invalid file length (need 2 blocks for iv and data)")
        } else if (file.length() == 0L) {
            // For a new file, the random IV is written at offset 0 and the file position is left
            // at 16.
            file.write(iv)
            dataToDecrypt = null
        } else {
            // Read in previous iv
            file.seek(file.length() - 32)
            file.read(iv)

            // Read and decrypt the encrypted last block, so its padding can be replaced by the appended data
            val encryptedData: ByteArray = ByteArray(16)
            file.read(encryptedData)
            val decryptCipher: Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            decryptCipher.init(Cipher.DECRYPT_MODE, deriveKey(32), IvParameterSpec(iv))
            // doFinal removes the padding, so 0 to 15 bytes remain; a block made entirely of
            // padding yields an empty array.
            dataToDecrypt = decryptCipher.doFinal(encryptedData)

            // Position to write encrypted block
            file.seek(file.length() - 16)
        }
        // The previous ciphertext block is used as the IV, so the appended ciphertext matches what
        // a single uninterrupted write would have produced.
        val cipher: Cipher = createEncryptCipher(iv)

        // Encrypt the previous last block again, if any, over its old position
        if (dataToDecrypt != null) {
            // update may return null or only part of the data, because the cipher keeps an
            // incomplete block buffered until more data or the final padding arrives.
            val updateOutput: ByteArray? = cipher.update(dataToDecrypt)
            if (updateOutput != null) {
                file.write(updateOutput)
            }
        }
        // The stream writes through the same descriptor, so it starts at the position left by the
        // seek and write above; the RandomAccessFile is closed here only on failure.
        return CipherOutputStream(FileOutputStream(file.getFD()), cipher)
        } catch (e: Exception) {
            file.close()
            throw e
        }
    }

    @Synchronized
    internal fun encrypt(stringToEncrypt: String): String {
        val encryptCipher = createEncryptCipher(getDerivedIv())
        val asBytes = stringToEncrypt.toByteArray(charset("UTF-8"))
        val encBytes = encryptCipher.doFinal(asBytes)
        // NO_WRAP keeps the Base64 on one line, which is the form decrypt decodes.
        return String(Base64.encode(encBytes, Base64.NO_WRAP))
    }

    private fun createEncryptCipher(iv: ByteArray): Cipher {
        val encryptCipher: Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        // Each cipher runs PBKDF2 again with 1000 iterations, so every call pays for the full key
        // derivation.
        val keyFromPassword: SecretKey = deriveKey(32)
        encryptCipher.init(Cipher.ENCRYPT_MODE, keyFromPassword, IvParameterSpec(iv))
        return encryptCipher
    }

    private fun randomIv(): ByteArray {
        // 16 bytes equals one AES block, the IV size that CBC requires.
        val bytes = ByteArray(16)
        val random = SecureRandom()
        random.nextBytes(bytes)
        return bytes
    }

    /**
     * These bytes serve as the PBKDF2 salt in deriveKey.
     */
    private val keyBytes: ByteArray
        get() = getKey().toByteArray(StandardCharsets.UTF_8)

    @Synchronized
    internal fun decrypt(stringToDecrypt: String): String {
        val decryptCipher = createDecryptCipher(getDerivedIv())
        val asBytes = stringToDecrypt.toByteArray(charset("UTF-8"))
        // This throws on malformed Base64 or bad padding; StringCrypto catches these errors and
        // returns an empty string.
        val decryptedBytes = decryptCipher.doFinal(Base64.decode(asBytes, Base64.NO_WRAP))
        return String(decryptedBytes, charset("UTF-8"))
    }

    private fun createDecryptCipher(iv: ByteArray): Cipher {
        val decryptCipher: Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        val keyFromPassword: SecretKey = deriveKey(32)
        decryptCipher.init(Cipher.DECRYPT_MODE, keyFromPassword, IvParameterSpec(iv))
        return decryptCipher
    }

    @Synchronized
    fun openDecryptStreamWithIv(inputFileName: File): CipherInputStream {
        val fis = FileInputStream(inputFileName)

        // Iv is stored as the first block of the file
        val iv: ByteArray = ByteArray(16)
        // read returns -1 on an empty file, so the length check also rejects empty files.
        val readAmount = fis.read(iv)

        // Check for correct length
        if (readAmount < 16) {
            fis.close()
            throw IllegalArgumentException("Invalid file length (needs a full block for iv)")
        }

        // Create cipher for decryption
        Logger.log("D_ECR","File name is :" + inputFileName, "")
        // The input stream is already past the IV block, so the cipher sees only ciphertext.
        return CipherInputStream(fis, createDecryptCipher(iv))
    }

    // Fixed iv: the first 16 bytes of the key
    private fun getDerivedIv() = getKey().toByteArray(StandardCharsets.UTF_8).copyOf(16)

    @Synchronized fun openDecryptFileStream(inputFileName: File): CipherInputStream {
        Logger.log("D_ECR","getDecryptFileInPutStream", "File name is :" + inputFileName )
        return CipherInputStream(FileInputStream(inputFileName), createDecryptCipher(getDerivedIv()))
    }

    /**
     * If append is true, the file gets the IV-prefixed layout read by openDecryptStreamWithIv;
     * otherwise it gets the unprefixed layout read by openDecryptFileStream.
     */
    fun openOutputStream(inputFileName: File, append: Boolean): CipherOutputStream =
            if (append) createAppendOutputStream(inputFileName) else createEncryptOutputStream(inputFileName)

    companion object {
        private  var key: String? = null
    }

    private fun deriveKey(keySizeInBytes: Int): SecretKey {
        val passwordChars = getKey().toCharArray()
        val saltBytes = keyBytes
        // The key length is given in bits, so 32 bytes asks for a 256-bit AES key.
        val pbKeySpec = PBEKeySpec(passwordChars, saltBytes, 1000, keySizeInBytes * 8)
        val secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        // This local keyBytes shadows the property that was used as the salt.
        val keyBytes: ByteArray = secretKeyFactory.generateSecret(pbKeySpec).getEncoded()

        return SecretKeySpec(keyBytes, "AES")
    }

}
