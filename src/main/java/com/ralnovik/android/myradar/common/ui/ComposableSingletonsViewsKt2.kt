/*
 * Supporting text for the error-state field in the text-field preview.
 */
package com.ralnovik.android.myradar.common.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val ComposableSingletonsViewsKt2: @Composable () -> Unit = {
    Text("Supporting text error")
}
