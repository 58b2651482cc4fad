package com.selrator.appex.registration.networking

import com.selrator.appex.core.observable.BaseObservableImpl
import okhttp3.Interceptor
import okhttp3.OkHttpClient

internal class ClientAuthOkHttpImpl(
    var clientBuilder: OkHttpClient.Builder,
    interceptors: List<Interceptor>
) : BaseObservableImpl<ClientAuthOkHttp.Listener>(), ClientAuthOkHttp {

    init {
        // Interceptors are added in list order, before the client is built.
        interceptors.onEach {
            clientBuilder = clientBuilder.addInterceptor(it)
        }
    }

    /**
     * Built once, on first access. Later changes to clientBuilder do not reach this client.
     */
    override val client: OkHttpClient by lazy {
        clientBuilder.build()
    }

    override fun clearCache() {
        // Does nothing when the client has no cache.
        client.cache?.evictAll()
    }
}
