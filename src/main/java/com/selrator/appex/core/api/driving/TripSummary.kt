package com.selrator.appex.core.api.driving

/**
 * Provides trip score information provided by the DrivingEngine.
 */
class TripSummary(
    /**
     * Unique identifier for a completed trip.
     */
    val tripId: String?,

    /**
     * Trip score payload.
     */
    val payload: String,

    /**
     * Confidence value, or null if not provided.
     */
    val confidence: Float? = null
) {
    /**
     * Prints the whole payload. A missing tripId or confidence shows as null, and keys are
     * unquoted.
     */
    override fun toString() = "{" +
        "tripId: $tripId, " +
        "payload: $payload, " +
        "confidence: $confidence" +
        "}"

}
