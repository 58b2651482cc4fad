package com.selrator.coreEngine.datastore

import android.content.Context
import com.selrator.coreEngine.common.PreferenceStore

/**
 * Keeps the device's engine identifier; [uploaded] tells whether the server has it yet.
 */
object DeviceInfoStore {

    @JvmStatic
    fun save(context: Context, deviceIdentifier: String, uploaded: Boolean) {
        PreferenceStore.putString(context, "storedDeviceIdentifier", deviceIdentifier)
        PreferenceStore.putBoolean(context, "deviceIdentifierUploaded", uploaded)
    }
}
