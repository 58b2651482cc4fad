/*
 * Radar load progress: loading, or loaded or updated, each with a zoned timestamp.
 */
package app.tectonic

import java.time.ZonedDateTime

sealed class RadarLoadState {
    data object Loading : RadarLoadState()
    class Loaded(val timestamp: ZonedDateTime): RadarLoadState()
    class Updated(val timestamp: ZonedDateTime): RadarLoadState()
}
