@file:JvmName("LoggingEndpointKt")

package com.selrator.appex.logging.http

import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

// Falls back to the authenticated Retrofit instance when no factory is supplied.
internal fun fetchLoggingEndpointModule(apiFactory: Retrofit? = null) = module {

    // Built once per container; a supplied apiFactory always overrides the FactoryWithAuth
    // instance.
    single<LoggingEndpoint> {
        (apiFactory ?: get<Retrofit>(named("FactoryWithAuth")))
            .create(LoggingEndpoint::class.java)
    }
}
