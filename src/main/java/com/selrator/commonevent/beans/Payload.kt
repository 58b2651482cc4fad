/*
 * Pairs packet metadata with an EventSummary; EventSummary must be serializable too.
 */
package com.selrator.commonevent.beans

import kotlinx.serialization.Serializable

@Serializable
data class Payload(
    val packetMetaData: PacketMetaData,
    val eventSummary: EventSummary
)
