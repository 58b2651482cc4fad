/*
 * Encrypts and decrypts heartbeat text with AES-GCM under a per-version 256-bit key, generated on
 * first use and stored Base64 in the engine's preferences. Both directions need the engine
 * context.
 */
package com.selrator.coreEngine.security.crypto

import android.util.Base64
import com.selrator.coreEngine.common.PreferenceStore
import com.selrator.coreEngine.driving.DEMDrivingEngineManager
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the heartbeats kept on disk until uploaded: AES-GCM with a key made on first use and
 * kept in the engine's preferences, one key per [keyVersion]. The text is "iv:ciphertext", both
 * Base64.
 */
class HeartbeatCipher {

    fun encrypt(text: String, keyVersion: Int): String {
        // A fresh random 12-byte IV is made on each call, since GCM must never reuse an IV under
        // the same key.
        val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key(keyVersion), GCMParameterSpec(TAG_BITS, iv))
        // doFinal appends the 128-bit tag to the ciphertext, so a wrong key version or altered
        // text makes decrypt's doFinal throw.
        val sealed = cipher.doFinal(text.toByteArray(Charsets.UTF_8))
        return encode(iv) + ":" + encode(sealed)
    }

    fun decrypt(text: String, keyVersion: Int): String {
        // Base64 holds no ':', so the first colon splits the IV from the ciphertext. Text without
        // a colon throws on destructuring.
        val (iv, sealed) = text.split(":", limit = 2).map { Base64.decode(it, Base64.NO_WRAP) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key(keyVersion), GCMParameterSpec(TAG_BITS, iv))
        return String(cipher.doFinal(sealed), Charsets.UTF_8)
    }

    private fun key(keyVersion: Int): SecretKeySpec {
        val context = DEMDrivingEngineManager.getContext() ?: throw IllegalStateException("No engine context")
        val name = "HB_KEY_$keyVersion"
        // Reads the stored key, or makes and stores one, so the same version gives the same key
        // across calls.
        val stored = PreferenceStore.getString(context, name, null)
            ?: encode(KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().encoded)
                .also { PreferenceStore.putString(context, name, it) }
        return SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")
    }

    private fun encode(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.NO_WRAP)

    companion object {
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val IV_LENGTH = 12
        private const val TAG_BITS = 128
    }
}
