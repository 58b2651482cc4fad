package com.selrator.appex.driving.mock

import java.io.InputStream

/**
 * One source of recorded sensor samples for a mock trip.
 */
interface MockFileProvider {
    /**
     * Opens a new stream on the samples; the caller closes it.
     */
    fun convertToStream(): InputStream
}
