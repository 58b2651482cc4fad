/*
 * Callback contract for engine events. Every method has an empty default body, so an implementer
 * overrides only the events it cares about.
 */
package com.ralnovik.navigation

import app.navigation.route.NavDataUpdate
import app.navigation.route.NavLocation
import com.ralnovik.navigation.model.RouteInstructions

interface NavEngineListener {
    fun onRouteLoaded(instructions: List<RouteInstructions>){}
    fun onRouteUpdate(updateData: NavDataUpdate){}
    fun onRerouteStarted(){}
    fun onCalculationStarted(){}
    fun onError(errorCode: Int, msg: String, sessionId: String){}
    fun onLocationUpdate(location: NavLocation){}
    fun onInstructionsUpdate(distanceUntilNext: Int, instructions: List<RouteInstructions>) {}
    fun onRoadWeatherUpdate(weather: String, distance: Double){}
}
