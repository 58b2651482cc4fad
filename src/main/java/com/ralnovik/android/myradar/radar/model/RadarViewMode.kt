/*
 * Two singleton modes, single and composite, so a when over them can cover both cases.
 */
package com.ralnovik.android.myradar.radar.model

sealed class RadarViewMode {
    object SingleMode: RadarViewMode()
    object CompositeMode: RadarViewMode()
}
