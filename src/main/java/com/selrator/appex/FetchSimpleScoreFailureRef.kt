/*
 * Wraps a Score QueryListener as an exception callback, and each exception goes unchanged to
 * onFailure.
 */
package com.selrator.appex

import com.selrator.appex.core.api.score.Score

internal class FetchSimpleScoreFailureRef(private val listener: ArityApp.QueryListener<Score>) :
    Function1<Exception, Unit> {
    override fun invoke(exception: Exception) {
        listener.onFailure(exception)
    }
}
