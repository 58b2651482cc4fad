package com.selrator.coreengine.obfuscated

import tj.c_2

/**
 * Annotation names match property names; renaming a property leaves the annotated name unchanged.
 */
internal data class HeartbeatEventSummary (
    @c_2("device")
    val device: DeviceInfo,
    @c_2("app")
    val app: AppInfo,
    @c_2("sdk")
    val sdk: SdkInfo,
    @c_2("eventTs")
    val eventTs: Long,
    @c_2("lastEventTs")
    val lastEventTs: Long,
    @c_2("status")
    val status: EngineStatus,
    @c_2("coreEngineExceptions")
    val coreEngineExceptions: List<CoreEngineExceptions>
)
