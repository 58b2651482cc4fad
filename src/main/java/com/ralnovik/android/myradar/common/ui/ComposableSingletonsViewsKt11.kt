/*
 * Supporting text slot for the disabled field in the text-field preview.
 */
package com.ralnovik.android.myradar.common.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val ComposableSingletonsViewsKt11: @Composable () -> Unit = {
    Text("Supporting text disabled")
}
