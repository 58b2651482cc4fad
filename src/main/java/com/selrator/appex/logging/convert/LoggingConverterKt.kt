package com.selrator.appex.logging.convert

import com.squareup.moshi.Moshi
import org.koin.core.module.Module
import org.koin.dsl.module

// Falls back to the Moshi instance registered in Koin when none is passed in.
fun arityLoggingConverterModule(moshi: Moshi? = null): Module = module {
    // Registered as a single, so all injections share one converter.
    single { LoggingConverter(moshi ?: get()) }
}
