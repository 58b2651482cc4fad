/*
 * Preview content showing four MyRadarSwitch states, two enabled by default and two with enabled =
 * false, above a MyRadarSlider set to 0.75.
 */
package com.ralnovik.android.myradar.common.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable

internal val ComposableSingletonsViewsKt1: @Composable () -> Unit = {
    Column {
        Row {
            // The handlers do nothing and the values are literals, so nothing here updates them.
            MyRadarSwitch(false, ComposableSingletonsViewsKt1_1_1_1)
            MyRadarSwitch(true, ComposableSingletonsViewsKt1_1_1_2)
            MyRadarSwitch(true, ComposableSingletonsViewsKt1_1_1_3, enabled = false)
            MyRadarSwitch(false, ComposableSingletonsViewsKt1_1_1_4, enabled = false)
        }
        MyRadarSlider(0.75f, ComposableSingletonsViewsKt1_1_2)
    }
}
