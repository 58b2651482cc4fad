package com.ralnovik.android.util

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object WindowInsetsUtils {
    /**
     * Calls onInsets with the system bars' insets each time the window dispatches insets to the
     * view, and passes the insets on unchanged.
     */
    fun observeInsets(view: View, onInsets: (Insets) -> Unit) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            onInsets(windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()))
            windowInsets
        }
    }
}
