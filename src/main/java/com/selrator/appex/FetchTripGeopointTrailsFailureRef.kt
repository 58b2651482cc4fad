package com.selrator.appex

import com.selrator.appex.core.api.trips.TripGeopointDetail
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Forwards geopoint-trail query failures to the bound TripGeopointDetail listener's onFailure.
 */
internal class FetchTripGeopointTrailsFailureRef(listener: ArityApp.QueryListener<TripGeopointDetail>) :
    FunctionReferenceImpl(1, listener, ArityApp.QueryListener::class.java, "onFailure", "onFailure(Ljava/lang/Exception;)V", 0),
    Function1<Exception, Unit> {
    override fun invoke(p0: Exception) {
        (receiver as ArityApp.QueryListener<TripGeopointDetail>).onFailure(p0)
    }
}
