package com.selrator.appex.driving.dem

import android.content.Context
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.registration.RuntimeEnvironment
import com.selrator.appex.core.operators.Atomic
import com.selrator.appex.driving.callback.InternalGeneralEventCallback
import com.selrator.coreengine.driving.ICoreEngineDataExchange

/**
 * Interface defining the driving engine component that can be started or stopped. Events are
 * sent over an [InternalGeneralEventCallback] that must be registered with the [DrivingEngine].
 *
 */
internal interface DrivingEngine {
    /**
     * Gets the current status of the driving engine.
     *
     */
    val status: DrivingEngineStatus

    /**
     * Adds user credentials to the driving engine.
     *
     * @param [userId] is the user id of the person associated with the token and deviceId.
     * @param [orgId] is the organization id of the user associated with the token and deviceId.
     * @param [token] is the token representing the current session associated with the user.
     */
    fun addCredentials(userId: String, deviceId: String, orgId: String, token: String)

    /**
     * Sets the Context for the driving engine
     *
     * @param [context] the context object
     */
    fun setContext(context: Context)

    /**
     * Updates the Advertiser ID used by the driving engine.
     *
     * @return [Boolean] true if success, otherwise false.
     */
    fun setAdId(advertiserId: String): Boolean

    /**
     * Sets the call back if you want to know what's going on within the engine.
     *
     * @param [callback] of type [ICoreEngineDataExchange]
     */
    fun setDataExchangeListener(callback: ICoreEngineDataExchange): Boolean

    /**
     * Sets the environment for the driving engine.
     *
     * @param environment API environment
     */
    fun setEnvironment(environment: RuntimeEnvironment)

    /**
     * Sets the callback to listen for engine events.
     *
     * @param [callback] of type [InternalGeneralEventCallback]
     */
    fun setEventListener(callback: InternalGeneralEventCallback)

    /**
     * Starts the driving engine
     *
     * @return true if the engine was successfully started.
     */
    fun startEngine(): Boolean

    /**
     * Starts recording a mock trip.
     *
     * @param [mockFilesPath] is the path to the mock trip files.
     * @param [fastMocking] whether the mock points are fed in fast mode.
     * @param [cadence] the cadence of the mock points.
     */
    fun startMockTrip(mockFilesPath: String, fastMocking: Boolean, cadence: Double)

    /**
     * Stops the trip from recording if already started.
     *
     */
    fun stopTrip()

    /**
     * Shuts down the driving engine and clears its context.
     *
     */
    fun shutdown()

    /**
     * Logs for the driving engine can be requested.
     *
     */
    fun requestLogs()

    /**
     * The flag lives in the companion, so one value is shared by every DrivingEngine instance.
     */
    companion object {
        // The setter is private, so this flag changes only through mockTripInitiated and
        // mockTripComplete.
        internal var isMockTrip by Atomic(false)
            private set

        /**
         * Call when a mock trip is finished
         *
         */
        internal fun mockTripComplete() {
            // Completing when no mock trip is flagged changes nothing, so a repeated completion
            // leaves the flag false.
            if (isMockTrip) {
                isMockTrip = false
            }
        }

        /**
         * Call when a mock trip is initiated
         *
         */
        internal fun mockTripInitiated() {
            // The flag is set unconditionally, so two initiations followed by one completion leave
            // it false.
            isMockTrip = true
        }
    }
}
