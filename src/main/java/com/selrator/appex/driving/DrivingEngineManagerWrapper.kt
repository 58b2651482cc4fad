package com.selrator.appex.driving

import android.content.Context
import com.selrator.coreengine.driving.CoreEngineManager

/**
 * The SDK's view of the driving engine's static checks.
 */
internal object DrivingEngineManagerWrapper {
    fun isDeviceCompatible(context: Context): Boolean = CoreEngineManager.isDeviceCompatible(context)
}
