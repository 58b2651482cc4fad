package com.ralnovik.android.myradar.radar.model

/**
 * A legend colour bar: each colour (ARGB) starts at its stop, a fraction (0..1) of the bar's width.
 */
class LegendGradient private constructor(private val colorStops: List<Pair<Int, Float>>) {

    /** The colours and their stops as the parallel arrays LinearGradient takes. */
    fun toPair(): Pair<IntArray, FloatArray> =
        colorStops.map { it.first }.toIntArray() to colorStops.map { it.second }.toFloatArray()

    companion object {
        fun of(vararg colorStops: Pair<Int, Float>) = LegendGradient(colorStops.toList())
    }
}
