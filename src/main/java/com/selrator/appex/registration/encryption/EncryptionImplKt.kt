/*
 * Registers one EncryptionImpl bound as Encryption. It uses the given encoder and cipher wrapper,
 * or resolves each one from Koin when null.
 */
package com.selrator.appex.registration.encryption

import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchEncryptionModule(
    encoder: Encoder? = null,
    cipherWrapper: CipherWrapper? = null,
) = module {
    single<EncryptionImpl> {
        EncryptionImpl(
            encoder = encoder ?: get(),
            cipherWrapper = cipherWrapper ?: get(),
        )
    } bind Encryption::class
}
