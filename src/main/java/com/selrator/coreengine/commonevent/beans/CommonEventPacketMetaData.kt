/*
 * Describes packet metadata for kotlinx.serialization; the timestamp and message type are written
 * under snake_case keys set by SerialName.
 */
package com.selrator.coreengine.commonevent.beans

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and has a default, so an absent key decodes to its default instead of
 * failing.
 */
@Serializable
data class CommonEventPacketMetaData(
    val orgId: String? = "",
    val userId: String? = "",
    @SerialName("message_timestamp")
    val messageTimestamp: Long? = 0,
    @SerialName("message_type_id")
    val messageTypeId: String? = "MB-DE-CE-MSG0001",
    val deviceId: String? = ""
)
