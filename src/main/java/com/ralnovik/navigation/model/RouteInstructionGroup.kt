/*
 * Serializable value holding first and last instruction indices plus a group length in meters.
 */
package com.ralnovik.navigation.model

import kotlinx.serialization.Serializable

@Serializable
data class RouteInstructionGroup (
    val firstInstructionIndex: Int,
    val lastInstructionIndex: Int,
    val groupLengthInMeters: Long
)
