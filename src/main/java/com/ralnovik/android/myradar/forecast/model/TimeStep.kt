/*
 * Serializable step whose missing intensity or type defaults to 0 or "none".
 */
package com.ralnovik.android.myradar.forecast.model

import kotlinx.serialization.Serializable

@Serializable
data class TimeStep(val intensity: Int = 0, val type: String = "none")
