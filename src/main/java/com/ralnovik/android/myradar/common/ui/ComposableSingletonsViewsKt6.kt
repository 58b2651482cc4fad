/*
 * Plain label text slot for the first, normal-state preview text field.
 */
package com.ralnovik.android.myradar.common.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val ComposableSingletonsViewsKt6: @Composable () -> Unit = {
    Text("Label")
}
