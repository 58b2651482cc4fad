/*
 * Holds batches of pressure readings with sensor and system timestamps as separate serializable
 * lists, each empty by default.
 */
package com.selrator.coreengine.commonevent.beans

import kotlinx.serialization.Serializable

@Serializable
data class MemsPressureData(
    var pressure: ArrayList<Float> = arrayListOf(),
    var sensorTime: ArrayList<Long> = arrayListOf(),
    var systemTime: ArrayList<Long> = arrayListOf(),
)
