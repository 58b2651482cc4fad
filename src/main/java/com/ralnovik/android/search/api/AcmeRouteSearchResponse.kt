package com.ralnovik.android.search.api

import com.ralnovik.android.myradar.forecast.model.units.Distance
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * sessionId reads the "session_id" key.
 */
@Serializable
data class AcmeRouteSearchResponse(
    val points: String,
    val route: Route,
    @SerialName("session_id") val sessionId: String
) {
    @Serializable
    data class Route(val summary: Summary) {
        /**
         * Absent keys decode as null; Distance decodes only if the Json instance registers a
         * contextual serializer for it.
         */
        @Serializable
        data class Summary(
            val arrivalTime: String? = null,
            val departureTime: String? = null,
            val lengthInMeters: Int? = null,
            val trafficDelayInSeconds: Int? = null,
            val trafficLengthInMeters: @Contextual Distance? = null,
            val travelTimeInSeconds: Int? = null
        )
    }
}
