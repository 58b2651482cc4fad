/*
 * Holds the icon id and display text for one navigation notification.
 */
package com.ralnovik.android.common.auto.repository

data class NavigationNotification(
    val maneuverIcon: Int,
    val remainingDistanceToManeuver: String,
    val etaText: String,
    val road: String
)
