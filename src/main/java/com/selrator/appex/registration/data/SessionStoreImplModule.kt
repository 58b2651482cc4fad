/*
 * Declares a Koin module holding one SessionStoreImpl bound to the SessionStore interface. The
 * JvmName keeps the Java facade class name SessionStoreImplKt.
 */
@file:JvmName("SessionStoreImplKt")

package com.selrator.appex.registration.data

import android.content.SharedPreferences
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.registration.encryption.Encryption
import com.squareup.moshi.Moshi
import org.koin.dsl.bind
import org.koin.dsl.module

fun fetchSessionStoreModule(
    sharedPreferences: SharedPreferences? = null,
    encryption: Encryption? = null,
    moshi: Moshi? = null,
    exceptionManager: ExceptionManager? = null
) = module {
    // Each non-null argument overrides its container lookup. Null arguments are resolved with
    // get() when the single instance is first created.
    single {
        SessionStoreImpl(
            sharedPreferences ?: get(SharedPreferences::class),
            encryption ?: get(Encryption::class),
            moshi ?: get(Moshi::class),
            exceptionManager ?: get(ExceptionManager::class)
        )
    } bind SessionStore::class
}
