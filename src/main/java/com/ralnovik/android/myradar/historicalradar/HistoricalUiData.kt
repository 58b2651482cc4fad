/*
 * Immutable snapshot of the historical radar screen's labels and arrow states, built whole by each
 * updateUiData call.
 */
package com.ralnovik.android.myradar.historicalradar

data class HistoricalUiData(
    val startDayTickMark: String,
    val sixAmTickMark: String,
    val twelvePmTickMark: String,
    val sixPmTickMark: String,
    val endDayTickMark: String,
    val dayString: String,
    val timeIntervalString: String,
    val isNavigatingLeftEnabled: Boolean,
    val isNavigatingRightEnabled: Boolean
)
