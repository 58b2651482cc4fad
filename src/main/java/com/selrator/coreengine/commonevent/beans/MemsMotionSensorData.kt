/*
 * Holds batches of three-axis motion readings with sensor and system timestamps as separate
 * kotlinx-serializable lists; nothing here keeps their lengths equal.
 */
package com.selrator.coreengine.commonevent.beans

import kotlinx.serialization.Serializable

@Serializable
data class MemsMotionSensorData(
    var axisX: ArrayList<Float> = arrayListOf(),
    var axisY: ArrayList<Float> = arrayListOf(),
    var axisZ: ArrayList<Float> = arrayListOf(),
    var sensorTime: ArrayList<Long> = arrayListOf(),
    var systemTime: ArrayList<Long> = arrayListOf(),
)
