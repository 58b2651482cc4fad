/*
 * Builds a Koin module with one CipherWrapperImpl, also bound as CipherWrapper. Each argument left
 * null is resolved from the container instead.
 */
package com.selrator.appex.registration.encryption

import com.selrator.appex.core.ExceptionManager
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun fetchCipherWrapperModule(
    params: EncryptionParams? = null,
    exceptionManager: ExceptionManager? = null,
) = module {
    single<CipherWrapperImpl> {
        CipherWrapperImpl(
            params = params ?: get(),
            exceptionManager = exceptionManager ?: get(),
        )
    } bind CipherWrapper::class
}
