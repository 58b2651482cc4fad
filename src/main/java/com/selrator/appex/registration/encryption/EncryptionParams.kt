package com.selrator.appex.registration.encryption

import com.selrator.appex.registration.encryption.data.AlgorithmMetaInfo
import com.selrator.appex.registration.encryption.data.Keys

/**
 * The cipher the SDK encrypts with and the key it keeps for it in the Android key store.
 */
internal abstract class EncryptionParams {
    abstract fun supportedTransformation(): AlgorithmMetaInfo
    abstract fun fetchPreexistingKey(alias: String, keystoreProvider: String): Keys?
    abstract fun generateKey(alias: String, keystoreProvider: String): Keys?

    /**
     * The key stored under the SDK's alias; made and stored on first use when there is none.
     * Null when the key store can neither give nor make one.
     */
    val keys: Keys? by lazy {
        fetchPreexistingKey(KEY_ALIAS, KEYSTORE_PROVIDER) ?: generateKey(KEY_ALIAS, KEYSTORE_PROVIDER)
    }

    private companion object {
        const val KEY_ALIAS = "arity-sdk-session-key"
        const val KEYSTORE_PROVIDER = "AndroidKeyStore"
    }
}
