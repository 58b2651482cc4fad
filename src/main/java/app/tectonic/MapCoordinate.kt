package app.tectonic

/**
 * A pair of times in epoch milliseconds that the map reports, e.g. when its first and latest
 * frames were drawn.
 */
data class MapCoordinate(val start: Long, val end: Long)
