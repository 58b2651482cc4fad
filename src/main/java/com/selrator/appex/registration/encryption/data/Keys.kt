package com.selrator.appex.registration.encryption.data

import java.security.Key

/**
 * The key that encrypts and the key that decrypts; for a symmetric cipher both are one key.
 */
internal data class Keys(val encryptKey: Key, val decryptKey: Key)
