/*
 * Concrete power outage item, serialized under the "power_outage" discriminator value. Every field
 * defaults to an empty string when it is missing from the JSON.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName(value = "power_outage")
@JsonClassDiscriminator("tectonic_object_type")
class PowerOutageArea(
    @SerialName("display_title")
    override val displayTitle: String = "",
    @SerialName("display_id")
    val displayId: String = "",
    @SerialName("display_color")
    val displayColor: String = "",
    @SerialName("content")
    private val contentUrlForUsLocale: String = "",
    @SerialName("localized_content")
    override val localizedContentUrl: String = ""
) : PowerOutage() {
    /**
     * Exposes the private "content" field as the URL the parent uses when the default locale is
     * US.
     */
    override val usContentUrl get() = contentUrlForUsLocale
}
