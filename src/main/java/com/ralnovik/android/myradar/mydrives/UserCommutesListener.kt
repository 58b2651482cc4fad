/*
 * Bridges the SDK's commute query callback to a suspended coroutine. A result resumes the waiting
 * fetchUserCommutes, and a failure makes it throw.
 */
package com.ralnovik.android.myradar.mydrives

import com.selrator.appex.ArityApp
import com.selrator.appex.core.api.user.UserCommutes
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UserCommutesListener(
    private val continuation: CancellableContinuation<UserCommutes>
) : ArityApp.QueryListener<UserCommutes> {
    override fun onResult(data: UserCommutes) {
        continuation.resume(data)
    }

    override fun onFailure(e: Exception) {
        continuation.resumeWithException(e)
    }
}
