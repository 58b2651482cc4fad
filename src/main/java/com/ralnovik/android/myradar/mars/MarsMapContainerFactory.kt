/*
 * Supplies a view factory that always returns the one FrameLayout given to its constructor,
 * whatever Context is passed.
 */
package com.ralnovik.android.myradar.mars

import android.content.Context
import android.widget.FrameLayout

class MarsMapContainerFactory(private val container: FrameLayout) : (Context) -> FrameLayout {
    override fun invoke(context: Context): FrameLayout {
        return container
    }
}
