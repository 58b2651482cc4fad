package com.selrator.appex

import com.selrator.appex.core.api.trips.TripIntelInfo
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Result callback that passes each TripIntelInfo straight to the bound listener's onResult.
 */
internal class FetchTripsResultRef(listener: ArityApp.QueryListener<TripIntelInfo>) :
    FunctionReferenceImpl(1, listener, ArityApp.QueryListener::class.java, "onResult", "onResult(Ljava/lang/Object;)V", 0),
    Function1<TripIntelInfo, Unit> {
    override fun invoke(p0: TripIntelInfo) {
        (receiver as ArityApp.QueryListener<TripIntelInfo>).onResult(p0)
    }
}
