/*
 * Whether a route is loaded; Loaded carries that route's instruction list.
 */
package com.ralnovik.navigation

import com.ralnovik.navigation.model.RouteInstructions

sealed class RouteState {
    data object NotLoaded : RouteState()
    class Loaded(val routeInstructions: List<RouteInstructions>) : RouteState()
}
