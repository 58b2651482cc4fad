/*
 * Label variant of the lite hurricane item, chosen when tectonic_object_type is
 * hurricanes_lite_label.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("hurricanes_lite_label")
class HurricaneLiteLabel(override val properties: HurricaneLiteProperties) : HurricaneLite()
