/*
 * Holds a warning's decoded fields. Only details_url is required; without the others, decoding
 * gives significance "Warning", an empty phenomenon and color "FF0000".
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class WarningProperties(
    @SerialName("significance_string")
    val displaySignificance: String = "Warning",
    @SerialName("phenomenon_string")
    val displayPhenomenon: String = "",
    @SerialName("color")
    val color: String = "FF0000",
    @SerialName("details_url")
    val detailsUrl: String,
)
