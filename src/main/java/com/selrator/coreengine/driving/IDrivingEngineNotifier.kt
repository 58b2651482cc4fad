package com.selrator.coreEngine.driving

/**
 * Told when the engine changes mode (0 detection, 1 recording, 2 suspended, 3 shut down).
 */
fun interface IDrivingEngineNotifier {
    fun onEngineModeChanged(engineMode: Int)
}
