/*
 * Exposes device build fields and two fixed version strings as read-only properties.
 */
package com.selrator.appex.log

import android.os.Build

object BuildConfigWrapper {
    /**
     * These values are read from android.os.Build once, when the object is first initialized.
     */
    val getOSVersionString = Build.VERSION.RELEASE
    val getOSSDKVersion: Int = Build.VERSION.SDK_INT
    val getPhoneManufacturer = Build.MANUFACTURER
    val getPhoneModel = Build.MODEL
    /**
     * These versions are hard-coded literals, not read from the build or the device.
     */
    val getAritySDKVersion: String = "2.2.1"
    val getDrivingEngineVersion: String = "4.3.0"
}
