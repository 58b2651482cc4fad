package appcontext

import android.content.Context

/**
 * The application context for code that is handed none. MyRadarApplication sets it in its
 * constructor, before anything else runs.
 */
object AppContextHolder {
    lateinit var appContext: Context
}
