/*
 * A serializable record that pairs a model name with its collision configuration; @Keep stops
 * shrinkers from removing or renaming it.
 */
package com.selrator.collisionevent.beans.payload

import androidx.annotation.Keep
import com.selrator.collisionevent.configuration.CollisionConfiguration
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ModelObjectInfo(
    val modelName: String,
    val configuration: CollisionConfiguration
)
