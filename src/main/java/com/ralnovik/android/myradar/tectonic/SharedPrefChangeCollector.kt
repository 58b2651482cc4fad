/*
 * Forwards each changed key name to the preferences' change notifications, but only while the
 * given scope is active.
 */
package com.ralnovik.android.myradar.tectonic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

class SharedPrefChangeCollector(private val scope: CoroutineScope, private val prefs: MyRadarTectonicPrefs) :
    FlowCollector<String> {
    override suspend fun emit(value: String) = onPrefChanged(value)

    suspend fun onPrefChanged(keyName: String) {
        // Once the scope is cancelled, keys that arrive are dropped without any notification.
        if (scope.isActive) prefs.sendPrefChangeNotifications(keyName)
    }
}
