/*
 * Marks a mock trip as running and starts the engine's simulation of the given mock folder.
 */
package com.selrator.coreEngine.mock

import com.selrator.coreEngine.common.Logger
import com.selrator.coreengine.driving.CoreEngineManager

/**
 * Plays a recorded trip (the location file in a mock folder) through the driving engine.
 */
class MockTripManager private constructor() {

    /**
     * Volatile so that other threads see the flag change at once.
     */
    @Volatile
    var isMockInProgress = false
        private set

    fun startMockTrip(mockFolderPath: String, isFastMock: Boolean, cadence: Double) {
        isMockInProgress = true
        Logger.log(true, "MOCK", "startMockTrip", mockFolderPath)
        try {
            CoreEngineManager.getInstance().startSimulation(mockFolderPath, isFastMock, cadence)
        } finally {
            // A fast mock clears the flag here, even if startSimulation throws. Any other mock
            // leaves it set when this call returns.
            if (isFastMock) isMockInProgress = false
        }
    }

    companion object {
        private val instance = MockTripManager()

        @JvmStatic
        fun getInstance(): MockTripManager = instance
    }
}
