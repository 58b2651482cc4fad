/*
 * Defines the JSON shape of a heartbeat event that Gson writes under the given names: device, app
 * and SDK info, the current and previous event timestamps, the engine status and the collected
 * engine exceptions.
 */
package com.selrator.coreengine.obfuscated

import com.google.gson.annotations.SerializedName

internal data class HeartbeatEventSummary (
    @SerializedName("device")
    val device: DeviceInfo,
    @SerializedName("app")
    val app: AppInfo,
    @SerializedName("sdk")
    val sdk: SdkInfo,
    @SerializedName("eventTs")
    val eventTs: Long,
    @SerializedName("lastEventTs")
    val lastEventTs: Long,
    @SerializedName("status")
    val status: EngineStatus,
    @SerializedName("coreEngineExceptions")
    val coreEngineExceptions: List<CoreEngineExceptions>
)
