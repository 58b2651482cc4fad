package com.selrator.appex.driving.mock

/**
 * Where a mock trip's sample files go and how fast they are played back.
 */
interface MockConfig {
    val mockDirectory: String
    val isFastMock: Boolean
    val cadence: Double
    val accelerometerFile: MockFileProvider?
    val gravityFile: MockFileProvider?
    val locationFile: MockFileProvider?
    val motionFile: MockFileProvider?
    val transitionFile: MockFileProvider?

    fun writeFilesToMockDirectory()
}
