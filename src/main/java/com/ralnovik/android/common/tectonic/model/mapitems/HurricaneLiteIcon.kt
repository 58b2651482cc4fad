/*
 * Icon variant of the lite hurricane item, chosen when tectonic_object_type is
 * hurricanes_lite_icon.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("hurricanes_lite_icon")
class HurricaneLiteIcon(override val properties: HurricaneLiteProperties) : HurricaneLite()
