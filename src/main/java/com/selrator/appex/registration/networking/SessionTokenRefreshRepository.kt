/*
 * Refreshes the session in a blocking call; null means no session came back.
 */
package com.selrator.appex.registration.networking

import com.selrator.appex.core.api.common.Session

interface SessionTokenRefreshRepository {
    fun refreshSession(): Session?
}
