/*
 * Reads the radar and heatmap colour palettes from raw JSON resources the first time each is used,
 * then keeps them for later reads.
 */
package com.ralnovik.android.myradar.radar.model

import android.content.Context
import com.ralnovik.android.myradarpro.R.raw as RawRes
import com.ralnovik.android.common.tectonic.model.PaletteRow
import com.ralnovik.android.common.tectonic.model.TectonicAnimationPalette
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import logging.Logger

class DefaultLegendPalette(
    private val context: Context,
    private val json: Json
) {

    val defaultRadarPalette: List<PaletteRow> by lazy {
        readPalette(RawRes.radarPalette)
    }

    val defaultHeatmapPalette: List<PaletteRow> by lazy {
        readPalette(RawRes.heatmapPalette)
    }

    /**
     * Any exception while opening or decoding is logged and gives an empty list. The lazy property
     * then keeps that empty list for later reads, so callers must handle a palette with no rows.
     */
    private fun readPalette(resId: Int) = try {
        val stream = context.resources.openRawResource(resId)
        stream.use { json.decodeFromStream<TectonicAnimationPalette>(it).rows }
    } catch (e: Exception) {
        Logger.d(e)
        emptyList<PaletteRow>()
    }
}
