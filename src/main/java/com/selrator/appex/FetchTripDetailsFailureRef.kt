package com.selrator.appex

import com.selrator.appex.core.api.trips.TripDetail
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Failure callback for queryTripDetails; the cast holds because the receiver is always the
 * constructor's listener.
 */
internal class FetchTripDetailsFailureRef(listener: ArityApp.QueryListener<TripDetail>) :
    FunctionReferenceImpl(1, listener, ArityApp.QueryListener::class.java, "onFailure", "onFailure(Ljava/lang/Exception;)V", 0),
    Function1<Exception, Unit> {
    override fun invoke(p0: Exception) {
        (receiver as ArityApp.QueryListener<TripDetail>).onFailure(p0)
    }
}
