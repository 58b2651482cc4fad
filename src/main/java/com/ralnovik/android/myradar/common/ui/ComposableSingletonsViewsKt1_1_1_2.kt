/*
 * Change handler for the second preview switch, which discards the toggled value.
 */
package com.ralnovik.android.myradar.common.ui

internal object ComposableSingletonsViewsKt1_1_1_2 : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
    }
}
