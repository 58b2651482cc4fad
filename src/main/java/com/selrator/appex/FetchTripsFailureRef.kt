package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Failure callback for trip queries, bound at construction to one TripIntelInfo listener.
 */
internal class FetchTripsFailureRef(listener: ArityApp.QueryListener<TripIntelInfo>) :
    FunctionReferenceImpl(1, listener, ArityApp.QueryListener::class.java, "onFailure", "onFailure(Ljava/lang/Exception;)V", 0),
    Function1<Exception, Unit> {
    override fun invoke(p0: Exception) {
        (receiver as ArityApp.QueryListener<TripIntelInfo>).onFailure(p0)
    }
}
