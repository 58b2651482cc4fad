/*
 * Change handler for the error-state preview field, which ignores the text.
 */
package com.ralnovik.android.myradar.common.ui

internal object ComposableSingletonsViewsKt3_1_3 : Function1<String, Unit> {
    override fun invoke(it: String) {
    }
}
