package com.selrator.coreEngine.storage

import com.selrator.coreEngine.driving.DEMDrivingEngineManager
import java.io.File

/**
 * Where the engine keeps its files, under the app's files folder. Folder paths end in a separator,
 * so that a file name can be appended to them.
 */
object StoragePaths {

    private fun folder(name: String): String {
        val base = DEMDrivingEngineManager.getContext()?.filesDir ?: throw IllegalStateException("No engine context")
        val folder = File(base, "DrivingEngine/$name").apply { mkdirs() }
        return folder.path + File.separator
    }

    @JvmStatic
    fun getHeartbeatDir(): String = folder("heartbeat")

    @JvmStatic
    fun getDeveloperHeartbeatDir(): String = folder("developer/heartbeat")
}
