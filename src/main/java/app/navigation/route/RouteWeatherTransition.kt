/*
 * A serializable record that pairs a forecast string with a path index, stored under the key
 * path_index.
 */
package app.navigation.route

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralnovik.navigation.model.RouteWeatherTransition")
data class RouteWeatherTransition(
    val forecast: String,
    @SerialName("path_index") val pathIndex: Int
)
