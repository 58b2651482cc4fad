package com.selrator.appex.core.api.fuelefficiency

import com.selrator.appex.core.api.driving.DrivingEventType

import kotlinx.serialization.Serializable

/**
 * Model to display the events type and their severity
 */
@Serializable
data class FuelEfficiencyScoreEvent(
    // Type of the driving event
    val type: DrivingEventType,

    // Severity of the driving event
    val severity: DrivingEventSeverity
)
