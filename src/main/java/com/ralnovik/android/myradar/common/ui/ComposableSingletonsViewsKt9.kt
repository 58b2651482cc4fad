/*
 * Placeholder text for the disabled, empty preview text field.
 */
package com.ralnovik.android.myradar.common.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val ComposableSingletonsViewsKt9: @Composable () -> Unit = {
    Text("Placeholder disabled")
}
