/*
 * Label slot text for the error-state text-field preview.
 */
package com.ralnovik.android.myradar.common.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val ComposableSingletonsViewsKt12: @Composable () -> Unit = {
    Text("Label error")
}
