/*
 * Change handler for the first preview switch, which ignores the new value.
 */
package com.ralnovik.android.myradar.common.ui

internal object ComposableSingletonsViewsKt1_1_1_1 : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
    }
}
