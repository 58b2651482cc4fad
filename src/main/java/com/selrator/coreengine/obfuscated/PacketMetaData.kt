/*
 * Gson-mapped packet metadata: orgId, userId, deviceId, message timestamp and a message type id
 * defaulting to a fixed constant.
 */
package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

internal data class PacketMetaData(
    @SerializedName("orgId") val orgId: String? = "",
    @SerializedName("userId") val userId: String? = "",
    @SerializedName("message_timestamp")
    val messageTimestamp: Long? = 0L,
    @SerializedName("message_type_id")
    val messageTypeId: String? = "MB-DE-HB-MSG0001",
    @SerializedName("deviceId") val deviceId: String? = ""
)
