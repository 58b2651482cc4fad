/*
 * Supporting text slot for the normal-state preview text field.
 */
package com.ralnovik.android.myradar.common.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val ComposableSingletonsViewsKt8: @Composable () -> Unit = {
    Text("Supporting text")
}
