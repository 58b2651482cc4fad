package com.selrator.coreEngine.storage

import android.content.Context
import com.selrator.coreEngine.common.PreferenceStore

/**
 * When the engine last recorded a trip (0 before the first one).
 */
object TripTimeUtils {

    @JvmStatic
    fun getLastTripTimestamp(context: Context): Long = PreferenceStore.getFromPreference(context, "LAST_TRIP_TS", 0L)
}
