package com.selrator.appex

import com.selrator.appex.core.api.score.Score
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards each Score query failure to the bound listener's onFailure.
 */
internal class FetchSimpleScoreFailureRef(listener: ArityApp.QueryListener<Score>) :
    FunctionReferenceImpl(1, listener, ArityApp.QueryListener::class.java, "onFailure", "onFailure(Ljava/lang/Exception;)V", 0),
    Function1<Exception, Unit> {
    override fun invoke(p0: Exception) {
        (receiver as ArityApp.QueryListener<Score>).onFailure(p0)
    }
}
