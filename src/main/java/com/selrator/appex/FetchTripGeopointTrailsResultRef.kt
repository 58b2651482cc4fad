package com.selrator.appex

import com.selrator.appex.core.api.trips.TripGeopointDetail
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards each TripGeopointDetail to onResult; the descriptor uses Object because QueryListener's
 * type parameter is erased.
 */
internal class FetchTripGeopointTrailsResultRef(listener: ArityApp.QueryListener<TripGeopointDetail>) :
    FunctionReferenceImpl(1, listener, ArityApp.QueryListener::class.java, "onResult", "onResult(Ljava/lang/Object;)V", 0),
    Function1<TripGeopointDetail, Unit> {
    override fun invoke(p0: TripGeopointDetail) {
        (receiver as ArityApp.QueryListener<TripGeopointDetail>).onResult(p0)
    }
}
