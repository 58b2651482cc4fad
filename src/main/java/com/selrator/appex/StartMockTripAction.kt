/*
 * Writes the mock config's files to its mock directory, then starts a mock trip there using its
 * fast-mock flag and cadence.
 */
package com.selrator.appex

import com.selrator.appex.driving.mock.MockConfig

internal class StartMockTripAction(
    private val mockConfig: MockConfig,
    private val impl: ArityAppImpl
) : () -> Unit {
    override fun invoke() {
        mockConfig.writeFilesToMockDirectory()
        mockConfig.mockDirectory.apply {
            impl.driving.startMockTrip(this, mockConfig.isFastMock, mockConfig.cadence)
        }
    }
}
