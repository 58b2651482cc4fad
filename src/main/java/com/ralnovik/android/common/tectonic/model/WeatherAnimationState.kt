/*
 * Data-less singleton state report, serialized under the type name weather_animation.
 */
package com.ralnovik.android.common.tectonic.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("weather_animation")
data object WeatherAnimationState : StateReport()
