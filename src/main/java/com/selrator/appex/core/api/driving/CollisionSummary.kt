package com.selrator.appex.core.api.driving

/**
 * A collision the engine detected: the trip it happened in, its JSON payload and how sure the
 * engine is of it (0 to 1).
 */
data class CollisionSummary(val tripId: String?, val payload: String, val confidence: Float)
