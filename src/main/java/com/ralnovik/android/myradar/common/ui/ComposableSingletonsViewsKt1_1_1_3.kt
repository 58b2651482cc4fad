/*
 * Handler for the disabled, checked preview switch, which does nothing with the value.
 */
package com.ralnovik.android.myradar.common.ui

internal object ComposableSingletonsViewsKt1_1_1_3 : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
    }
}
