/*
 * Shows a loading view: a spinner above the localized loading text, stacked in a column. The
 * column fills the area inside the supplied padding and is centred both vertically and
 * horizontally.
 */
package com.ralnovik.android.myradar.video.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradarpro.R.string as StringResources

/**
 * Padding is applied first in the modifier chain, so the centring happens within the insets passed
 * in by the caller's scaffold.
 */
@Composable
fun VideoDetailsLoadingComposable(padding: PaddingValues) {
    Column(
        modifier = Modifier
            .padding(padding)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The bottom padding leaves an 8 dp gap between the spinner and the text beneath it.
        CircularProgressIndicator(
            modifier = Modifier.padding(bottom = 8.dp),
        )
        Text(
            text = stringResource(StringResources.loading),
            style = MyRadarTheme.textStyles.body,
        )
    }
}
