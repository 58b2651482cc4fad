package com.selrator.appex

import com.selrator.appex.core.api.score.Score
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Binds the listener as receiver, giving a one-argument function that forwards each Score to
 * onResult.
 */
internal class FetchScoreResultRef(listener: ArityApp.QueryListener<Score>) :
    FunctionReferenceImpl(1, listener, ArityApp.QueryListener::class.java, "onResult", "onResult(Ljava/lang/Object;)V", 0),
    Function1<Score, Unit> {
    override fun invoke(p0: Score) {
        (receiver as ArityApp.QueryListener<Score>).onResult(p0)
    }
}
