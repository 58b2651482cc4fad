/*
 * Renders the body of the capturing dialog for one SharingEvent inside a fixed, centered box.
 * Progress shows a determinate bar with the capturing label, and Loading shows a spinner with the
 * same label. Error shows the dismissible message in the theme's error color. Ready and any other
 * event leave the box empty. The close callback is passed through to DialogBordered.
 */
package com.ralnovik.android.myradar.sharing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.common.ui.DialogBordered
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.sharing.SharingEvent
import com.ralnovik.android.myradarpro.R.string as StringRes

@Composable
fun CapturingDialogContent(
    sharingEvent: SharingEvent,
    onCloseDialogClicked: () -> Unit
) {
    // Only the Error state passes true here. Progress and Loading pass false.
    DialogBordered(
        sharingEvent is SharingEvent.Error,
        { onCloseDialogClicked() }
    ) {
        // A fixed 300×150 dp size keeps the dialog from resizing as the state switches between
        // bar, spinner and message.
        Box(
            modifier = Modifier.width(300.dp).height(150.dp),
            contentAlignment = Alignment.Center
        ) {
            when (sharingEvent) {
                is SharingEvent.Progress -> {
                    // progressPercentage is expected in 0–100 and is converted to float before
                    // dividing, so 50 becomes 0.5f rather than truncating to 0. Values outside
                    // that range are passed on unchanged.
                    val progress = sharingEvent.progressPercentage.toFloat() / 100
                    Column(
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        LinearProgressIndicator(progress, modifier = Modifier.padding(horizontal = 24.dp))
                        Text(stringResource(StringRes.capturing), style = MyRadarTheme.textStyles.dialogText)
                    }
                }
                // Error and Loading are matched by equality, unlike Progress and Ready, which are
                // matched by type check.
                SharingEvent.Error -> {
                    Text(
                        stringResource(StringRes.dismissibleMessage), style = MyRadarTheme.textStyles.dialogText.copy(
                            color = MyRadarTheme.colorScheme.error
                        )
                    )
                }
                // Shows an indeterminate spinner for the phase when no percentage is known, with
                // the same label as Progress.
                SharingEvent.Loading -> {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CircularProgressIndicator()
                        Text(stringResource(StringRes.capturing), style = MyRadarTheme.textStyles.dialogText)
                    }
                }
                is SharingEvent.Ready -> Unit // render nothing
                else -> Unit
            }
        }
    }
}
