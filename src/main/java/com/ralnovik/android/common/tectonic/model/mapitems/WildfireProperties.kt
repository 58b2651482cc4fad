/*
 * Holds a wildfire's name and details link, each empty when missing from the JSON.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class WildfireProperties(
    val name: String = "",
    @SerialName("detail")
    val detailsUrl: String = ""
)
