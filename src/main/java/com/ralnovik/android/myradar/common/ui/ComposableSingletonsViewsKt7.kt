/*
 * Back icon described as "Back", used as the leading icon of the normal-state preview text field.
 */
package com.ralnovik.android.myradar.common.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.ralnovik.android.myradarpro.R.drawable as Drawables

internal val ComposableSingletonsViewsKt7: @Composable () -> Unit = {
    Icon(painterResource(Drawables.back), "Back")
}
