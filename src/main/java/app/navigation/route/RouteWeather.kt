/*
 * Serializable list of weather transitions along a route, under a fixed serial name.
 */
package app.navigation.route

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralnovik.navigation.model.RouteWeather")
data class RouteWeather(
    val transitions: List<RouteWeatherTransition>
)
