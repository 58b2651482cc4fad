/*
 * Holds two fixed color legends, rain and heat, built once on first read. Each is a list of
 * color-to-position pairs passed to LegendGradient.of. The positions rise from 0 toward 1 and mark
 * where along the legend each color sits.
 */
package com.ralnovik.android.myradar.radar.model

import android.graphics.Color

object DefaultLegendGradients {
    /**
     * lazy defers the parseColor calls to the first read and, by default, synchronizes that first
     * build across threads. Stops are unevenly spaced, and the last one is at .963, short of 1.
     */
    val rainGradient by lazy {
        LegendGradient.of(
            Color.parseColor("#019FF4") to 0f,
            Color.parseColor("#0300F4") to .12f,
            Color.parseColor("#02FD02") to .208f,
            Color.parseColor("#008E00") to .371f,
            Color.parseColor("#FDF802") to .458f,
            Color.parseColor("#FF9500") to .624f,
            Color.parseColor("#FD0000") to .716f,
            Color.parseColor("#BC0000") to .88f,
            Color.parseColor("#F800FD") to .963f
        )
    }

    /**
     * Stops here step by .07 from 0 up to .84, then jump to .96 for the final color.
     */
    val heatGradient by lazy {
        LegendGradient.of(
            Color.parseColor("#BD00D7") to 0f,
            Color.parseColor("#A500DC") to .07f,
            Color.parseColor("#8300D8") to .14f,
            Color.parseColor("#645FCC") to .21f,
            Color.parseColor("#52BEBA") to .28f,
            Color.parseColor("#57EEA5") to .35f,
            Color.parseColor("#80F89F") to .42f,
            Color.parseColor("#D8E97B") to .49f,
            Color.parseColor("#FFC86A") to .56f,
            Color.parseColor("#FFA060") to .63f,
            Color.parseColor("#FF7D5D") to .7f,
            Color.parseColor("#FF6866") to .77f,
            Color.parseColor("#FF6B7B") to .84f,
            Color.parseColor("#FF91A0") to .96f
        )
    }
}
