package com.selrator.coreengine.obfuscated

import tj.c_2

/**
 * Every field has a default, so an instance can be built with no arguments.
 */
internal data class PacketMetaData(
    @c_2("orgId") val orgId: String? = "",
    @c_2("userId") val userId: String? = "",
    @c_2("message_timestamp")
    val messageTimestamp: Long? = 0L,
    @c_2("message_type_id")
    val messageTypeId: String? = "MB-DE-HB-MSG0001",
    @c_2("deviceId") val deviceId: String? = ""
)
