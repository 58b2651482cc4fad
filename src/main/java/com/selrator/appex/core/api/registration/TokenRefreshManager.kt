/*
 * Contract for a component that refreshes session tokens and notifies registered
 * TokenRefreshListener observers of each stage.
 */
package com.selrator.appex.core.api.registration

import com.selrator.appex.core.api.common.Session
import com.selrator.appex.core.observable.BaseObservable

interface TokenRefreshManager : BaseObservable<TokenRefreshListener> {

    var isUpdating: Boolean

    /**
     * Both url and errorCode are optional context for the request and default to null, so a caller
     * can pass only the trigger.
     */
    fun refreshToken(
        trigger: TokenRefreshTrigger,
        url: String? = null,
        errorCode: Int? = null
    )

    fun onTokenRefreshStart()
    fun onTokenRefreshComplete(session: Session)
    fun onTokenRefreshFailed(exception: Exception)

    /**
     * Each trigger names a source of a refresh and carries an event key and a readable message.
     */
    enum class TokenRefreshTrigger(val event: String, val message: String) {
        DRIVING_ENGINE(
            "token_refresh.trigger.de",
            "Token Refresh Triggered By a Driving Engine Exception"
        ),
        WEB(
            "token_refresh.trigger.web",
            "Token Refresh Triggered By a Web Exception"
        ),
        MANUAL(
            "token_refresh_trigger.manual",
            "Token Refresh Triggered by a manual call by user"
        )
    }
}
