/*
 * A serializable pair of a model's name and its float output.
 */
package com.selrator.collisionevent.beans.payload

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ModelDetail(val modelName: String, val modelOutput: Float)
