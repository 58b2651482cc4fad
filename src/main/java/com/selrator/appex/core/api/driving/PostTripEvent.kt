package com.selrator.appex.core.api.driving

/**
 * Summaries the driving engine hands over once a trip or a collision has been processed.
 */
interface PostTripEvent {
    fun onTripSummary(tripSummary: TripSummary) {}

    fun onCollision(collisionSummary: CollisionSummary) {}
}
