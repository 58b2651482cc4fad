/*
 * Serializable route that carries a session id under fixed serial names.
 */
package app.navigation.route

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralnovik.navigation.model.AzureDebugRoute")
data class AzureDebugRoute(
    @SerialName("session_id")
    val sessionId : String
)
