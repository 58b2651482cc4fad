/*
 * Exposes fixed SDK and engine version strings plus OS and device fields, read from
 * android.os.Build when the object initializes.
 */
package com.selrator.appex.core.wrapper

import android.os.Build

object BuildConfigWrapper {

    val getAritySDKVersion: String = "2.2.1"

    val getDrivingEngineVersion: String = "4.3.0"

    val getOSVersionString = Build.VERSION.RELEASE

    val getOSSDKVersion = Build.VERSION.SDK_INT

    val getPhoneManufacturer = Build.MANUFACTURER

    val getPhoneModel = Build.MODEL
}
