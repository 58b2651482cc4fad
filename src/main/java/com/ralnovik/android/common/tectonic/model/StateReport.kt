/*
 * Sealed polymorphic base whose JSON names its concrete subtype in the tectonic_state_type field.
 */
package com.ralnovik.android.common.tectonic.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("tectonic_state_type")
sealed class StateReport {

    /**
     * This fieldless subtype has no SerialName, so its discriminator value is its fully qualified
     * class name.
     */
    @Serializable
    data object UnknownStateReport : StateReport()
}
