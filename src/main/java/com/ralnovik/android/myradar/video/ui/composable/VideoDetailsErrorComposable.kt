/*
 * Fills the area inside the given scaffold padding and centres one line of the localized error
 * message, drawn in the theme's error colour with the body text style.
 */
package com.ralnovik.android.myradar.video.ui.composable

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradarpro.R.string as StringRes

/**
 * Padding comes before fillMaxSize in the chain, so the box fills only the area inside the insets
 * and the text is centred there.
 */
@Composable
fun VideoDetailsErrorComposable(padding: PaddingValues) {
    Box(
        modifier = Modifier
            .padding(padding)
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(StringRes.errorMessage),
            color = MyRadarTheme.colorScheme.error,
            style = MyRadarTheme.textStyles.body,
        )
    }
}
