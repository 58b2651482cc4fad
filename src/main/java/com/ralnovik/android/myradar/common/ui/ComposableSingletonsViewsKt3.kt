/*
 * Preview content that stacks three MyRadarTextField states in a column: a filled field with a
 * label, a disabled empty field with a placeholder, and a filled field with isError set. Each
 * field reuses slot lambdas from ComposableSingletonsViewsKt and has a do-nothing change handler,
 * so typed input is not kept.
 */
package com.ralnovik.android.myradar.common.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val ComposableSingletonsViewsKt3: @Composable () -> Unit = {
    Column {
        MyRadarTextField(
            "Entered value",
            ComposableSingletonsViewsKt3_1_1,
            label = ComposableSingletonsViewsKt.labelText,
            leadingIcon = ComposableSingletonsViewsKt.backIcon,
            supportingText = ComposableSingletonsViewsKt.supportingText
        )
        // Spacers put a 10 dp gap between fields.
        Spacer(Modifier.height(10.dp))
        // An empty value with a placeholder shows the disabled field without a label, and this is
        // the only field that passes a placeholder.
        MyRadarTextField(
            "",
            ComposableSingletonsViewsKt3_1_2,
            enabled = false,
            placeholder = ComposableSingletonsViewsKt.disabledPlaceholder,
            leadingIcon = ComposableSingletonsViewsKt.disabledBackIcon,
            supportingText = ComposableSingletonsViewsKt.disabledSupportingText
        )
        Spacer(Modifier.height(10.dp))
        MyRadarTextField(
            "Entered value",
            ComposableSingletonsViewsKt3_1_3,
            label = ComposableSingletonsViewsKt.errorLabel,
            leadingIcon = ComposableSingletonsViewsKt.errorBackIcon,
            supportingText = ComposableSingletonsViewsKt.errorSupportingText,
            isError = true
        )
    }
}
