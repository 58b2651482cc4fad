/*
 * Empty extension functions on TokenRefreshListener for session changes, refresh errors and
 * refreshes, so calling them has no effect.
 */
package app.session

import com.selrator.appex.core.api.registration.TokenRefreshListener

// Default callbacks that do nothing

fun TokenRefreshListener.onSessionChanged(
    oldSessionDetails: TokenRefreshListener.SessionDetails,
    newSessionDetails: TokenRefreshListener.SessionDetails,
) {
}

/**
 * Kotlin picks a member with the same signature over an extension, so these run only when the
 * listener type has no such member.
 */
fun TokenRefreshListener.onRefreshError(e: Exception) {
}

fun TokenRefreshListener.onSessionRefreshed(sessionDetails: TokenRefreshListener.SessionDetails) {
}
