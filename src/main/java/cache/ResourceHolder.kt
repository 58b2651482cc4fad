package cache

import android.content.res.Resources

/**
 * The resources of the main screen's current configuration; the screen sets them on each resume
 * and configuration change.
 */
object ResourceHolder {
    lateinit var resources: Resources
}
