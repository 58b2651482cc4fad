/*
 * Holds one three-axis sensor reading with its sensor time, receive time and sensor type.
 */
package com.selrator.commonevent.beans

data class SensorData(
    val xAxis: Float,
    val yAxis: Float,
    val zAxis: Float,
    val sensorTime: Long,
    val timeReceived: Long,
    val sensorType: Int
)
