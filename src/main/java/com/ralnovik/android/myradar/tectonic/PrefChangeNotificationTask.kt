/*
 * On notifyKeys, logs each key in the list and forwards it to the map view. This runs while
 * holding the list's own lock.
 */
package com.ralnovik.android.myradar.tectonic

import logging.Logger

private class PrefChangeNotificationTask(private val tectonicKeysToNotify: ArrayList<String>, private val prefs: MyRadarTectonicPrefs) {
    fun notifyKeys() = synchronized(tectonicKeysToNotify) {
        tectonicKeysToNotify.forEach {
            Logger.log("fwMapView onPrefChanged $it")
            prefs.tectonicMapView?.onPrefChanged(it)
        }
    }
}
