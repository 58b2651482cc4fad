/*
 * Shows a bordered, scrollable rating prompt whose message text and text style depend on the
 * DialogKind it is given. Below the message are two equal-width buttons, and the intro kind also
 * gets a link button. The view keeps no state: each button only calls the matching callback from
 * the caller, so closing the dialog or acting on the choice is up to the caller.
 */
package com.ralnovik.android.myradar.dialog.ui.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.common.ui.DialogBordered
import com.ralnovik.android.myradar.common.ui.linkButton
import com.ralnovik.android.myradar.common.ui.secondaryButton
import com.ralnovik.android.myradar.common.ui.successButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import app.dialog.kind.DialogKind
import resources.R

@Composable
fun RateMeDialogView(
    rateMeDialogType: DialogKind,
    onRemindLaterClicked: () -> Unit,
    onNegativeBtnClicked: () -> Unit,
    onPositiveBtnClicked: () -> Unit
) {
    // Computed once because it sets both the button row's bottom padding and whether the
    // remind-later link is shown.
    val isIntroDialog = rateMeDialogType == DialogKind.Intro
    DialogBordered(false, {}) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            // Both when expressions list the three kinds with no else branch, so a new DialogKind
            // value makes them non-exhaustive until it is given a message and a style here.
            Text(
                text = when (rateMeDialogType) {
                    DialogKind.Rating -> stringResource(R.string.rate_me_rate_message)
                    DialogKind.Intro -> stringResource(R.string.rate_me_intro_message)
                    DialogKind.Feedback -> stringResource(R.string.rate_me_feedback_message)
                },
                style = when (rateMeDialogType) {
                    DialogKind.Rating -> MyRadarTheme.textStyles.title
                    DialogKind.Intro -> MyRadarTheme.textStyles.subhead1
                    DialogKind.Feedback -> MyRadarTheme.textStyles.body
                },
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 32.dp)
                    .fillMaxWidth()
            )
            // The bottom padding drops to 8dp for the intro kind, because the link button sits
            // below the row and adds its own 8dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = if (isIntroDialog) 8.dp else 16.dp)
            ) {
                // Both buttons use weight(1f), so they split the row's width equally after the
                // spacer.
                secondaryButton(
                    onClick = { onNegativeBtnClicked() },
                    modifier = Modifier.weight(1f),
                    content = { Text(text = stringResource(R.string.rate_me_negative_button)) }
                )
                // Padding of 8dp on every side of an empty spacer makes a 16dp gap between the
                // buttons.
                Spacer(modifier = Modifier.padding(8.dp))
                successButton(
                    onClick = { onPositiveBtnClicked() },
                    modifier = Modifier.weight(1f),
                    content = { Text(text = stringResource(R.string.rate_me_positive_button)) }
                )
            }
            // Only the intro dialog offers to be reminded later
            if (isIntroDialog) {
                linkButton(
                    onClick = { onRemindLaterClicked() },
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
                        .fillMaxWidth(),
                    content = { Text(text = stringResource(R.string.rate_me_remind_later_button)) }
                )
            }
        }
    }
}
