package com.selrator.coreEngine.heartbeat.manager

import com.selrator.coreEngine.common.Logger
import com.selrator.coreEngine.common.PreferenceStore
import com.selrator.coreEngine.driving.DEMDrivingEngineManager
import com.selrator.coreEngine.logging.heartbeat.common.HeartbeatController

/**
 * Keeps the engine's heartbeat: on each engine start the next heartbeat alarm is set; when it
 * fires (HeartbeatController's receiver) a heartbeat is made, kept encrypted on disk and uploaded,
 * oldest first, and the next alarm is set.
 */
class HeartbeatManager {

    fun initialize() {
        val context = DEMDrivingEngineManager.getContext() ?: return
        PreferenceStore.putLong(context, "HB_INIT_TS", System.currentTimeMillis())
        HeartbeatController().setNextHBAlarm(context)
        Logger.log(true, "HB_MGR", "initialize", "Heartbeat initialized")
    }

    fun createHeartbeat() {
        val context = DEMDrivingEngineManager.getContext() ?: return
        val controller = HeartbeatController()
        controller.createHeartbeat()?.let { controller.persistHeartbeat(it) }
        controller.setNextHBAlarm(context)
    }

    /**
     * Uploads the oldest persisted heartbeat; each successful upload deletes its file and comes
     * back here for the next one.
     */
    fun uploadPending() {
        HeartbeatController().uploadPendingHeartbeats()
    }

    companion object {
        private val instance = HeartbeatManager()

        @JvmStatic
        fun getInstance(): HeartbeatManager = instance
    }
}
