/*
 * A nearby power outage map item read from JSON tagged power_outage_nearby; each field falls back
 * to an empty string when its key is absent.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("power_outage_nearby")
class PowerOutageNearby(
    @SerialName("display_title")
    override val displayTitle: String = "",
    @SerialName("display_id")
    val id: String = "",
    @SerialName("display_color")
    val color: String = "",
    @SerialName("content")
    override val usContentUrl: String = "",
    @SerialName("localized_content")
    override val localizedContentUrl: String = "",
) : PowerOutage()
