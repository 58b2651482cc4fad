package com.selrator.obfuscated.di

import org.koin.core.KoinApplication

/**
 * Holds the SDK's own Koin application, apart from any global Koin context of the host app.
 */
object ArityKoinHolder {
    @Volatile
    var instance: KoinApplication? = null

    @Volatile
    var initialized: Boolean = false
}
