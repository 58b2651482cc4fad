/*
 * Holds the slot content that the preview lambdas pass to MyRadarTextField and other components,
 * with each field bound to a top-level composable value in a sibling file. Because each value is
 * created once, callers get the same lambda instance on every call.
 */
package com.ralnovik.android.myradar.common.ui

import androidx.compose.runtime.Composable

internal object ComposableSingletonsViewsKt {
    val switchesPreviewContent: @Composable () -> Unit = ComposableSingletonsViewsKt1
    val labelText: @Composable () -> Unit = ComposableSingletonsViewsKt6
    val backIcon: @Composable () -> Unit = ComposableSingletonsViewsKt7
    val supportingText: @Composable () -> Unit = ComposableSingletonsViewsKt8
    val disabledPlaceholder: @Composable () -> Unit = ComposableSingletonsViewsKt9
    val disabledBackIcon: @Composable () -> Unit = ComposableSingletonsViewsKt10
    val disabledSupportingText: @Composable () -> Unit = ComposableSingletonsViewsKt11
    val errorLabel: @Composable () -> Unit = ComposableSingletonsViewsKt12
    val errorBackIcon: @Composable () -> Unit = ComposableSingletonsViewsKt13
    /**
     * Field order does not follow the suffix numbers: errorSupportingText points to
     * ComposableSingletonsViewsKt2 and paddedBackIcon to ComposableSingletonsViewsKt5, so check
     * the right-hand side before you change a value.
     */
    val errorSupportingText: @Composable () -> Unit = ComposableSingletonsViewsKt2
    val textFieldsPreviewContent: @Composable () -> Unit = ComposableSingletonsViewsKt3
    val topBarPreviewContent: @Composable () -> Unit = ComposableSingletonsViewsKt4
    val paddedBackIcon: @Composable () -> Unit = ComposableSingletonsViewsKt5
}
