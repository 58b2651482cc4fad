/*
 * Models an incident record decoded by kotlinx.serialization, mapping JSON keys that contain
 * spaces and capitals to properties.
 */
package com.ralnovik.android.myradar.details.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is a nullable String defaulting to null, so a missing key decodes as null instead of
 * failing.
 */
@Serializable
data class Incident(
    @SerialName("Percent Contained")
    val percentContained: String? = null,
    @SerialName("Total Personnel")
    val totalPersonnel: String? = null,
    @SerialName("Description")
    val description: String? = null,
    @SerialName("Estimated Cost")
    val estimatedCost: String? = null
)
