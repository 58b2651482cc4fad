/*
 * Preview content for DetailsTopBarComposable, with a sample title and a callback that does
 * nothing.
 */
package com.ralnovik.android.myradar.common.ui

import androidx.compose.runtime.Composable

internal val ComposableSingletonsViewsKt4: @Composable () -> Unit = {
    DetailsTopBarComposable("Title for the Top Bar", ComposableSingletonsViewsKt4_1)
}
