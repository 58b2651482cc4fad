/*
 * Contract for an observable holder of the authenticated OkHttpClient. Its listeners provide a
 * fresh Session through onInitiateRefresh, which may throw AcquireException, and are told of the
 * refreshed session through onSessionRefreshed.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.registration.RegistrationRepository
import com.selrator.appex.core.observable.BaseObservable
import com.selrator.appex.registration.networking.data.ArityErrorListener
import okhttp3.OkHttpClient

interface ClientAuthOkHttp : BaseObservable<ClientAuthOkHttp.Listener> {

    val client: OkHttpClient

    fun clearCache()

    interface Listener : ArityErrorListener {

        @Throws(RegistrationRepository.AcquireException::class)
        suspend fun onInitiateRefresh(): Session

        fun onSessionRefreshed(session: Session)
    }
}
