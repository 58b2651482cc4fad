/*
 * Pairs a map location with an integer code for what moved it.
 */
package app.tectonic

import android.location.Location

data class MapMovedEvent(
    val location: Location,
    val eventSource: Int
)
