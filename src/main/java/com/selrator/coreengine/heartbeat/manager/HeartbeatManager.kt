package com.selrator.coreEngine.heartbeat.manager

import com.selrator.coreEngine.common.Logger
import com.selrator.coreEngine.common.PreferenceStore
import com.selrator.coreEngine.driving.DEMDrivingEngineManager
import com.selrator.coreEngine.heartbeat.config.HeartbeatConfigurationStore

/**
 * Keeps the engine's heartbeat: on each engine start it notes the start and when the next
 * heartbeat is due, by the configured interval.
 */
class HeartbeatManager private constructor() {

    fun initialize() {
        val context = DEMDrivingEngineManager.getContext() ?: return
        val now = System.currentTimeMillis()
        val interval = HeartbeatConfigurationStore.get(context).intervalMinutes * 60_000L
        PreferenceStore.putLong(context, "HB_INIT_TS", now)
        if (PreferenceStore.getLong(context, "HB_NEXT_TS", 0L) < now) {
            PreferenceStore.putLong(context, "HB_NEXT_TS", now + interval)
        }
        Logger.log(true, "HB_MGR", "initialize", "Heartbeat initialized")
    }

    companion object {
        private val instance = HeartbeatManager()

        @JvmStatic
        fun getInstance(): HeartbeatManager = instance
    }
}
