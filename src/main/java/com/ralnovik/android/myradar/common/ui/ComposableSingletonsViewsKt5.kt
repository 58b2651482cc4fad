/*
 * Back icon drawn with 8 dp horizontal padding and an empty content description string, exposed
 * through ComposableSingletonsViewsKt as paddedBackIcon.
 */
package com.ralnovik.android.myradar.common.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradarpro.R.drawable as Drawables

internal val ComposableSingletonsViewsKt5: @Composable () -> Unit = {
    Icon(painterResource(Drawables.back), "", Modifier.padding(horizontal = 8.dp))
}
