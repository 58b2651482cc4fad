/*
 * Combines the route button's state with a flag for showing the remove-route control.
 */
package com.ralnovik.android.myradar.roadweather.viewmodel

data class RouteCastButtonState(
    val routeButtonState: RouteButtonState,
    val removeRouteVisible: Boolean
)
