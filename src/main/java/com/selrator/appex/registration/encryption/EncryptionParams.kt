package com.selrator.appex.registration.encryption

import com.selrator.appex.registration.encryption.data.AlgorithmMetaInfo
import com.selrator.appex.registration.encryption.data.Keys

interface EncryptionParams {
    fun supportedTransformation(): AlgorithmMetaInfo
    fun fetchPreexistingKey(alias: String, keystoreProvider: String): Keys?
    fun generateKey( alias: String, keystoreProvider: String ): Keys?
}
