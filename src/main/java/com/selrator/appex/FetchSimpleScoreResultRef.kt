package com.selrator.appex

import com.selrator.appex.core.api.score.Score
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards each Score to onResult; the descriptor names Object because QueryListener's type
 * parameter is erased.
 */
internal class FetchSimpleScoreResultRef(listener: ArityApp.QueryListener<Score>) :
    FunctionReferenceImpl(1, listener, ArityApp.QueryListener::class.java, "onResult", "onResult(Ljava/lang/Object;)V", 0),
    Function1<Score, Unit> {
    override fun invoke(p0: Score) {
        (receiver as ArityApp.QueryListener<Score>).onResult(p0)
    }
}
