/*
 * Registers one EncryptionParamsImpl singleton, bound to EncryptionParams. A passed
 * ExceptionManager is used; otherwise Koin resolves one when the singleton is first created.
 */
@file:JvmName("EncryptionParamsImplKt")

package com.selrator.appex.registration.encryption

import android.annotation.SuppressLint
import com.selrator.appex.core.ExceptionManager
import org.koin.dsl.bind
import org.koin.dsl.module

@SuppressLint("NewApi")
internal fun fetchEncryptionParamsModule(
    exceptionManager: ExceptionManager? = null
) = module {
    single {
        EncryptionParamsImpl(
            exceptionManager
                ?: get()
        )
    } bind EncryptionParams::class
}
