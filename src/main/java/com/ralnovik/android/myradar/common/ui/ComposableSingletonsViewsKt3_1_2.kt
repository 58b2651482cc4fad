/*
 * Change handler for the disabled preview field, which ignores the text.
 */
package com.ralnovik.android.myradar.common.ui

internal object ComposableSingletonsViewsKt3_1_2 : Function1<String, Unit> {
    override fun invoke(it: String) {
    }
}
