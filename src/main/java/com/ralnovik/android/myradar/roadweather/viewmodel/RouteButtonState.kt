/*
 * Models the route button's four states: both CalculatingRoute and LoadingForecast count as
 * loading, and only Invisible hides the button.
 */
package com.ralnovik.android.myradar.roadweather.viewmodel

sealed class RouteButtonState {
    val isLoading get() = this is CalculatingRoute || this is LoadingForecast
    val isVisible get() = this is Ready || isLoading

    data object Ready : RouteButtonState()
    data object Invisible : RouteButtonState()
    data object CalculatingRoute : RouteButtonState()
    data object LoadingForecast : RouteButtonState()
}
