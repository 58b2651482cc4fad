package com.selrator.coreengine.obfuscated

/**
 * Helper that encrypts and decrypts strings with a [DataEncryption].
 * Null input and failures give an empty string.
 */
internal object StringCrypto {

    /**
     * Decryption of encrypted string
     */
    fun decryptString(encryptedText: String?, dataEncryption: DataEncryption): String {
        if (encryptedText == null) {
            return ""
        }
        var decryptedText = ""
        try {
            decryptedText = dataEncryption.decrypt(encryptedText)
        } catch (e: Exception) {
            Logger.logError(true, "D_ECR_H","decryptString", "Exception : ${e.localizedMessage}")
        }
        return decryptedText
    }

    /**
     * Encryption of a string.
     */
    fun encryptString(plainText: String?, dataEncryption: DataEncryption): String {
        if (plainText == null) {
            return ""
        }
        var encryptedText = ""
        try {
            encryptedText = dataEncryption.encrypt(plainText)
        } catch (e: Exception) {
            Logger.logError(true, "D_ECR_H","encryptString", "Exception : ${e.localizedMessage}")
        }
        return encryptedText
    }

}
