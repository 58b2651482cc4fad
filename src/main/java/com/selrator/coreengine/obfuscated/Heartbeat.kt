/*
 * Gson model that pairs packet metadata with an event summary; either value may be null.
 */
package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

data class Heartbeat(@SerializedName("packetMetaData") val packetMetaData: PacketMetaData?,
    @SerializedName("eventSummary")
    val eventSummary: EventSummary?)
