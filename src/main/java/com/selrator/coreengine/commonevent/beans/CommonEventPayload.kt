/*
 * Pairs packet metadata with an event summary as one serializable payload under the keys
 * packetMetaData and eventSummary.
 */
package com.selrator.coreengine.commonevent.beans

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either key is missing.
 */
@Serializable
data class CommonEventPayload(
    @SerialName("packetMetaData")
    val commonEventPacketMetaData: CommonEventPacketMetaData,
    @SerialName("eventSummary")
    val commonEventSummary: CommonEventSummary
)
