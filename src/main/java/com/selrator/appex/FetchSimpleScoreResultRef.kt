/*
 * Wraps a Score QueryListener as a result callback that hands each Score to onResult unchanged.
 */
package com.selrator.appex

import com.selrator.appex.core.api.score.Score

internal class FetchSimpleScoreResultRef(private val listener: ArityApp.QueryListener<Score>) :
    Function1<Score, Unit> {
    override fun invoke(result: Score) {
        listener.onResult(result)
    }
}
