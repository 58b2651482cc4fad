/*
 * Score queries, full or simple, each answered through failure and success callbacks.
 */
package com.selrator.appex.score

import com.selrator.appex.core.api.score.Score

interface ArityScore {
    fun queryScore(onFailure: ((Exception) -> Unit), onSuccess: (Score) -> Unit)

    fun querySimpleScore(onFailure: ((Exception) -> Unit), onSuccess: (Score) -> Unit)
}
