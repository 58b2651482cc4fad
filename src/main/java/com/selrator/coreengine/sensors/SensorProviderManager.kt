package com.selrator.coreEngine.sensors

import android.content.Context
import com.selrator.coreEngine.driving.DEMDrivingEngineManager
import com.selrator.sensor.listener.ISensorProvider
import sensorprovider.BroadcastSensorProvider

/**
 * Picks the sensor provider: the one the host set on the engine, else the broadcast provider.
 */
class SensorProviderManager private constructor(private val context: Context) {

    fun getProvider(): ISensorProvider =
        (if (DEMDrivingEngineManager.getContext() != null) DEMDrivingEngineManager.getInstance().drivingEngine?.sensorProvider else null)
            ?: BroadcastSensorProvider.getInstance(context)

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = SensorProviderManager(context.applicationContext)
    }
}
