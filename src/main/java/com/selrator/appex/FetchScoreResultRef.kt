/*
 * Wraps a Score QueryListener as a one-argument callback that passes each result straight to
 * onResult.
 */
package com.selrator.appex

import com.selrator.appex.core.api.score.Score

internal class FetchScoreResultRef(private val listener: ArityApp.QueryListener<Score>) :
    Function1<Score, Unit> {
    override fun invoke(result: Score) {
        listener.onResult(result)
    }
}
