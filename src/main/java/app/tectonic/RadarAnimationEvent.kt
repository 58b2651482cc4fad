/*
 * Radar animation events: a frame bitmap, possibly null, with its time, a two-int frame range, or
 * render completion.
 */
package app.tectonic

import android.graphics.Bitmap
import java.time.Instant

sealed class RadarAnimationEvent {
    class FrameRendered(val bitmap: Bitmap?, val timestamp: Instant) : RadarAnimationEvent()
    class FrameRange(val first: Int, val second: Int) : RadarAnimationEvent()
    data object AnimationRenderComplete : RadarAnimationEvent()
}
