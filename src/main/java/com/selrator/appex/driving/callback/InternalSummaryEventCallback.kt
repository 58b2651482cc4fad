/*
 * Receives core engine data-exchange callbacks, wraps their JSON payloads through Converters into
 * CollisionSummary or TripSummary objects, and delivers them to the listeners inherited from
 * BaseObservableImpl. Collision summaries are delivered in coroutines launched on scope, while
 * trip summaries are delivered on the calling thread. Exceptions at every layer go to
 * exceptionManager instead of propagating back to the engine.
 */
package com.selrator.appex.driving.callback

import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.PostTripEvent
import com.selrator.appex.core.observable.BaseObservableImpl
import com.selrator.coreengine.driving.ICoreEngineDataExchange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The default scope runs on Dispatchers.Default, so collision listeners run off the engine's
 * callback thread unless another scope is injected.
 */
internal class InternalSummaryEventCallback(
    override val exceptionManager: ExceptionManager,
    override val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) : BaseObservableImpl<PostTripEvent>(), ICoreEngineDataExchange {
    /**
     * Handles + distributes collision events to all registered listeners.
     */
    private fun surfaceAlertOnCollision(
        tripId: String?,
        payload: JSONObject?,
        confidence: Float
    ) {
        try {
            // A null payload is dropped, and no listener is notified.
            if (payload != null) {
                val collisionSummary = Converters.jsonToCollisionSummary(
                    tripId,
                    payload.toString(),
                    confidence
                )
                collisionSummary?.let {
                    // Each listener gets its own coroutine, so an exception in one listener is
                    // caught inside that coroutine and does not stop delivery to the others.
                    // Completion order across listeners is not fixed.
                    listeners.forEach { listeners ->
                        scope.launch {
                            try {
                                listeners.onCollision(collisionSummary)
                            } catch (ex: Exception) {
                                exceptionManager.notifyExceptionOccurred(ex)
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            exceptionManager.notifyExceptionOccurred(ex)
        }
    }

    /**
     * Handles + distributes the trip summary to all registered listeners.
     */
    private fun surfaceAlertOnTripSummary(tripId: String?, payload: JSONObject?) {
        try {
            if (payload != null) {
                val tripSummary = Converters.jsonToTripSummary(tripId, payload.toString())
                tripSummary?.let {
                    // Listeners run one after another. A listener that throws is reported, and the
                    // loop continues with the next listener.
                    listeners.forEach { listeners ->
                        try {
                            listeners.onTripSummary(tripSummary)
                        } catch (ex: Exception) {
                            exceptionManager.notifyExceptionOccurred(ex)
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            exceptionManager.notifyExceptionOccurred(ex)
        }
    }

    override fun onReceiveEventDataExchange(
        payload: JSONObject?,
        tripId: String?,
        exchangeType: Int,
        confidence: Float
    ) {
        // Only exchange types 201 and 202 are handled. Every other type is ignored without any
        // report.
        when (exchangeType) {
            // Exchange types surfaced to listeners as collisions
            201,
            202 -> {
                try {
                    surfaceAlertOnCollision(tripId, payload, confidence)
                } catch (ex: Exception) {
                    exceptionManager.notifyExceptionOccurred(ex)
                }
            }
        }
    }

    /**
     * Every trip exchange is forwarded. A null tripId is passed through into the TripSummary
     * unchanged.
     */
    override fun onReceiveTripDataExchange(payload: JSONObject?, tripId: String?) {
        try {
            surfaceAlertOnTripSummary(tripId, payload)
        } catch (ex: Exception) {
            exceptionManager.notifyExceptionOccurred(ex)
        }
    }
}
