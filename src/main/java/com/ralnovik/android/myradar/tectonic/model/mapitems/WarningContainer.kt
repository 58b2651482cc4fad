/*
 * Wraps one Warning read from the JSON object's properties key.
 */
package com.ralnovik.android.myradar.tectonic.model.mapitems

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WarningContainer(
    @SerialName("properties") val warning : Warning
)
