/*
 * Slider change handler for the preview, which ignores the new float.
 */
package com.ralnovik.android.myradar.common.ui

internal object ComposableSingletonsViewsKt1_1_2 : Function1<Float, Unit> {
    override fun invoke(it: Float) {
    }
}
