/*
 * Change handler for the first, normal-state preview field, which drops the text.
 */
package com.ralnovik.android.myradar.common.ui

internal object ComposableSingletonsViewsKt3_1_1 : Function1<String, Unit> {
    override fun invoke(it: String) {
    }
}
