package com.selrator.coreEngine.common

import com.selrator.coreEngine.beans.DEMError
import com.selrator.coreEngine.driving.DEMDrivingEngineManager

/**
 * Hands the engine's errors to the event listener that the host set on the driving engine, and
 * logs them.
 */
class ErrorReporter private constructor() {

    fun report(error: DEMError) {
        Logger.log(true, "ERR_RPT", "report", "${error.category} ${error.errorCode}: ${error.localizedDescription}")
        if (DEMDrivingEngineManager.getContext() == null) return
        DEMDrivingEngineManager.getInstance().drivingEngine?.eventListener?.onError(error)
    }

    fun reportError(error: DEMError) = report(error)

    companion object {
        private val instance = ErrorReporter()

        @JvmStatic
        fun getInstance(): ErrorReporter = instance
    }
}
