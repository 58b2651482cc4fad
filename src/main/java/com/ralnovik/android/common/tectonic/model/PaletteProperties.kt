/*
 * A serializable palette description with a private name and public units.
 */
package com.ralnovik.android.common.tectonic.model

import kotlinx.serialization.Serializable

@Serializable
class PaletteProperties(
    private val name: String,
    val units: String
)
