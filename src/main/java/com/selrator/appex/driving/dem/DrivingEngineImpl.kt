/*
 * Maps the DrivingEngine contract onto the CoreEngineManager singleton: each override forwards to
 * the lazily fetched manager instance or to its static setters. The constructor's context is
 * pushed into the manager during init, and the context property reads it back from there. Shutdown
 * clears that context, and starting a mock trip raises the shared isMockTrip flag.
 */
package com.selrator.appex.driving.dem

import android.content.Context
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.driving.callback.InternalGeneralEventCallback
import com.selrator.appex.driving.extension.fromEnum
import com.selrator.coreengine.beans.CoreEngineUserInfo
import com.selrator.coreengine.constants.CoreEngineEnvironment
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.driving.ICoreEngineDataExchange

/**
 *  Implementation of the [DrivingEngine] interface.
 *
 *  @property exceptionManager an instance of [ExceptionManager] used for exception handling for the DrivingEngineImpl.
 *
 */
internal class DrivingEngineImpl(context: Context, val exceptionManager: ExceptionManager) : DrivingEngine {

    /**
     * Cached on first access from CoreEngineManager, so later setContext or shutdown calls do not
     * change it once read.
     */
    internal val context by lazy { CoreEngineManager.getContext() }
    internal val cem by lazy { CoreEngineManager.getInstance() }

    init {
        setContext(context)
    }

    override val status: DrivingEngineStatus
        get() = DrivingEngineStatus.fromEnum(cem.engineMode)

    override fun addCredentials(userId: String, deviceId: String, orgId: String, token: String) {
        cem.userInfo = CoreEngineUserInfo(userId, deviceId, token, orgId)
    }

    override fun setContext(context: Context) {
        CoreEngineManager.setContext(context)
    }

    /**
     * Any exception from the manager becomes a false result instead of propagating.
     */
    override fun setAdId(advertiserId: String): Boolean {
        return try {
            cem.setAdId(advertiserId)
            true
        } catch (ex: Exception) {
            false
        }
    }

    override fun setDataExchangeListener(callback: ICoreEngineDataExchange) =
        cem.setDataExchangeReceiver(callback)

    /**
     * Only PRODUCTION maps to PROD; every other RuntimeEnvironment value selects STAGING.
     */
    override fun setEnvironment(environment: RuntimeEnvironment) {
        when (environment) {
            RuntimeEnvironment.PRODUCTION -> {
                CoreEngineManager.setCoreEngineEnvironment(CoreEngineEnvironment.PROD)
            }

            else -> {
                CoreEngineManager.setCoreEngineEnvironment(CoreEngineEnvironment.STAGING)
            }
        }
    }

    override fun setEventListener(callback: InternalGeneralEventCallback) =
        cem.setCoreEngineEventListener(callback)

    /**
     * Recording is stopped before the engine shuts down, and the manager's context is cleared
     * last.
     */
    override fun shutdown() {
        cem.run {
            stopRecording()
            shutdownEngine()
        }
        CoreEngineManager.setContext(null)
    }

    override fun startEngine() = cem.startEngine()

    override fun startMockTrip(mockFilesPath: String, fastMocking: Boolean, cadence: Double) {
        // The flag is set before the simulation starts; DrivingEngine.mockTripComplete resets it.
        DrivingEngine.mockTripInitiated()
        cem.startSimulation(mockFilesPath, fastMocking, cadence)
    }

    override fun stopTrip() = cem.stopRecording()

    override fun requestLogs() = cem.requestLogs()
}
