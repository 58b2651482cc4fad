package com.ralnovik.android.myradar.location.model

/**
 * Exception indicating that the device's location services are switched off.
 */
object LocationServicesDisabledException : Exception()
