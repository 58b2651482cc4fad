/*
 * Creates and looks up keystore secret keys for one fixed transformation, AES/CBC/PKCS7Padding.
 * supportedTransformation splits that string into AlgorithmMetaInfo. generateKey takes the key
 * algorithm from it, and the block mode and padding for the key spec. fetchPreexistingKey loads
 * the named keystore and reads the secret key under the alias. Both methods put the same SecretKey
 * into both slots of Keys. Exceptions of the listed classes are reported to ExceptionManager and
 * become null; any other exception is rethrown by multiCatch.
 */
package com.selrator.appex.registration.encryption

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.registration.encryption.data.AlgorithmMetaInfo
import com.selrator.appex.registration.encryption.data.Keys
import com.selrator.appex.registration.extensions.multiCatch
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.KeyGenerator

internal class EncryptionParamsImpl(
    private val exceptionManager: ExceptionManager
) : EncryptionParams() {

    private companion object {
        /**
         * The string has exactly three slash-separated parts, which the check in AlgorithmMetaInfo
         * requires.
         */
        private const val TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES +
                "/" + KeyProperties.BLOCK_MODE_CBC +
                "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7
    }

    private fun obtainAlgorithmParameterSpec(
        alias: String,
        params: AlgorithmMetaInfo
    ): AlgorithmParameterSpec {
        // The key may be used to both encrypt and decrypt.
        return with(
            KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
        ) {
            // The key is limited to the block mode and padding parsed from TRANSFORMATION.
            setBlockModes(params.blockMode)
            setEncryptionPaddings(params.padding)
        }.build()
    }

    override fun supportedTransformation() = AlgorithmMetaInfo(TRANSFORMATION)

    @Suppress("TooGenericExceptionCaught")
    override fun fetchPreexistingKey(alias: String, keystoreProvider: String): Keys? =
        try {
            // The keystore must be loaded before getEntry can be called. An alias with no entry
            // gives null, so the method returns null without reporting anything.
            KeyStore.getInstance(keystoreProvider).apply { load(null) }
                .getEntry(alias, null)
                ?.let { it as KeyStore.SecretKeyEntry }?.secretKey
                ?.let { Keys(it, it) }
        } catch (e: Exception) {
            // Only exact class matches are handled here. For example, a ClassCastException from an
            // entry that is not a SecretKeyEntry is rethrown.
            e.multiCatch(
                KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class,
                IOException::class, UnrecoverableEntryException::class
            ) {
                exceptionManager.notifyExceptionOccurred(Exception("Error while retrieving Secret Key", e))
                null
            }
        }

    @Suppress("TooGenericExceptionCaught")
    override fun generateKey(
        alias: String,
        keystoreProvider: String
    ): Keys? =
        try {
            supportedTransformation().let {
                // The algorithm is "AES". The keystoreProvider string is passed as the provider
                // name, so an unknown name raises NoSuchProviderException.
                KeyGenerator.getInstance(it.algorithm, keystoreProvider)
                    .apply {
                        init(obtainAlgorithmParameterSpec(alias, it))
                    }
            }.generateKey().let { Keys(it, it) }
        } catch (e: Exception) {
            e.multiCatch(
                NoSuchProviderException::class, InvalidAlgorithmParameterException::class,
                NoSuchAlgorithmException::class
            ) {
                exceptionManager.notifyExceptionOccurred(Exception("Unable to generate Secret Key", e))
                null
            }
        }
}
