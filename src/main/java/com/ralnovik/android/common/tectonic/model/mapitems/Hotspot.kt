/*
 * A single stateless item, decoded from the "hotspot" tag and treated as unsupported.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("hotspot")
@JsonClassDiscriminator("tectonic_object_type")
data object Hotspot : TectonicMapItem.UnsupportedItem()
