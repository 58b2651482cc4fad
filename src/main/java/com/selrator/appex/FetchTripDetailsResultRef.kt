package com.selrator.appex

import com.selrator.appex.core.api.trips.TripDetail
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Result callback for queryTripDetails that passes each TripDetail to the listener's onResult.
 */
internal class FetchTripDetailsResultRef(listener: ArityApp.QueryListener<TripDetail>) :
    FunctionReferenceImpl(1, listener, ArityApp.QueryListener::class.java, "onResult", "onResult(Ljava/lang/Object;)V", 0),
    Function1<TripDetail, Unit> {
    override fun invoke(p0: TripDetail) {
        (receiver as ArityApp.QueryListener<TripDetail>).onResult(p0)
    }
}
