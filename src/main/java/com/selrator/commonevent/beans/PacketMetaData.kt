/*
 * Immutable packet metadata that kotlinx.serialization can encode and decode through its generated
 * serializer.
 */
package com.selrator.commonevent.beans

import kotlinx.serialization.Serializable

@Serializable
data class PacketMetaData(
    val orgId: String,
    val userId: String,
    val messageTime: Long,
    val messageTypeId: String,
    val deviceId: String
)
