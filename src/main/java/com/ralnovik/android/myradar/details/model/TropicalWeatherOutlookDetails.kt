package com.ralnovik.android.myradar.details.model

import kotlinx.serialization.Serializable

/**
 * One tropical weather outlook area; every field may be absent and is then shown as "n/a".
 */
@Serializable
data class TropicalWeatherOutlookDetails(
    val title: String? = null,
    val date: String? = null,
    val risk: String? = null,
    val probability: String? = null,
    val bearing: String? = null,
    val discussion: String? = null
)
