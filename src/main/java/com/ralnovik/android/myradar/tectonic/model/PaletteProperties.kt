/*
 * Serializable palette metadata: name and units strings, both private with no accessors.
 */
package com.ralnovik.android.myradar.tectonic.model

import kotlinx.serialization.Serializable

@Serializable
class PaletteProperties(
    private val name: String,
    private val units: String
)
