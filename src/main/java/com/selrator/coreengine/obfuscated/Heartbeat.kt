package com.selrator.coreengine.obfuscated

import tj.c_2

data class Heartbeat(@c_2("packetMetaData") val packetMetaData: PacketMetaData?,
    @c_2("eventSummary")
    val eventSummary: EventSummary?)
