package com.selrator.sensor.beans

/**
 * A sensor provider's failure: its category ("ErrorObtainingPermission"...), code and details
 * (the text under "LocalizedDescription").
 */
class SensorError(
    val category: String,
    val errorCode: Int,
    val additionalInfo: Map<String, Any?> = emptyMap()
)
