/*
 * Holds the lite item's name, read from the display_name key, which is required when decoding.
 */
package com.ralnovik.android.common.tectonic.model.mapitems

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class HurricaneLiteProperties(@SerialName("display_name") val displayName: String)
