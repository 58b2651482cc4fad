/*
 * Lets satellite items decode by their type name alone, with no fields.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("satellite")
data object Satellite : TectonicMapItem.UnsupportedItem()
