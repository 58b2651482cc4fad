/*
 * A coordinate with optional altitude, encoded to JSON by PositionSerializer.
 */
package app.position

import kotlinx.serialization.Serializable

@Serializable(with = PositionSerializer::class)
data class Position(
    val longitude: Double,
    val latitude: Double,
    val altitude: Double? = null
)
