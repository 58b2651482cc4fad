/*
 * Declares the SDK's registration calls. They cover registering a new user or one named by org,
 * user and device ids, refreshing the session, listening for token refreshes, opting out,
 * data-sale opt-out and clearing the cache.
 */
package com.selrator.appex.registration

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.registration.TokenRefreshListener

interface ArityRegistration {
    fun clearCache()
    fun dataSaleOptOut(onFailure: (Exception) -> Unit, onSuccess: () -> Unit)
    /**
     * Opting out reports only completion; there is no failure callback.
     */
    fun optOut(onComplete: () -> Unit)
    fun refreshSession()
    fun register(listener: RegistrationListener)
    fun registerSessionTokenListener(sessionTokenListener: TokenRefreshListener)
    fun unregisterSessionTokenListener(sessionTokenListener: TokenRefreshListener)
    fun register(orgId: String, userId: String, deviceId: String, listener: RegistrationListener)

    /**
     * Receives the session that registration established, or why it could not.
     */
    interface RegistrationListener {
        fun onSuccessfulRegistration(session: Session)
        fun onFailedRegistration(exception: ArityInitializationFailure)
    }
}
