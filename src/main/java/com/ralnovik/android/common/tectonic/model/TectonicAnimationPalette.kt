/*
 * Serializable palette pairing shared properties with an ordered list of rows.
 */
package com.ralnovik.android.common.tectonic.model

import kotlinx.serialization.Serializable

@Serializable
class TectonicAnimationPalette(
    val properties: PaletteProperties,
    val rows: List<PaletteRow>
)
