/*
 * Top-level serializable palette: private metadata plus the public rows that map values to colors.
 */
package com.ralnovik.android.myradar.tectonic.model

import kotlinx.serialization.Serializable

@Serializable
class TectonicAnimationPalette(
    private val properties: PaletteProperties,
    val rows: List<PaletteRow>
)
