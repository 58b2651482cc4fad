/*
 * Zero-argument callback for the top bar preview, which does nothing.
 */
package com.ralnovik.android.myradar.common.ui

internal object ComposableSingletonsViewsKt4_1 : Function0<Unit> {
    override fun invoke() {
    }
}
