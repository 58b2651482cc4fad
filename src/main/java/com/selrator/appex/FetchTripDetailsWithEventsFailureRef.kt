package com.selrator.appex

import com.selrator.appex.core.api.trips.TripDetail
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Failure callback for queryTripDetailsWithEvents, bound at construction to one TripDetail
 * listener.
 */
internal class FetchTripDetailsWithEventsFailureRef(listener: ArityApp.QueryListener<TripDetail>) :
    FunctionReferenceImpl(1, listener, ArityApp.QueryListener::class.java, "onFailure", "onFailure(Ljava/lang/Exception;)V", 0),
    Function1<Exception, Unit> {
    override fun invoke(p0: Exception) {
        (receiver as ArityApp.QueryListener<TripDetail>).onFailure(p0)
    }
}
