/*
 * Gathers the driving Koin modules into one list and reports whether the core driving engine
 * exists and is not shut down.
 */
package com.selrator.appex.driving

import com.selrator.appex.driving.dem.fetchDrivingEngineModule
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import org.koin.core.module.Module

val drivingModules: List<Module> = listOf(
    fetchDrivingModule(), fetchDrivingEngineModule()
)

internal fun isDrivingEngineEnabled(): Boolean {
    return try {
        CoreEngineManager.getInstance() != null && CoreEngineManager.getInstance().engineMode != CoreEngineMode.SHUTDOWN
    } catch (e: Exception) {
        // Any exception from getInstance or engineMode is reported as disabled instead of reaching
        // the caller.
        false
    }
}
