/*
 * Draws a bordered, scrollable dialog about TripIt: two logos side by side, a centered headline
 * and description, then a status line with action buttons that depend on isSignedToTripIt. The
 * dialog keeps no sign-in state of its own; each button only forwards its click to the matching
 * caller lambda. It shows the other branch only after the caller passes a new isSignedToTripIt
 * value and the dialog recomposes.
 */
package com.ralnovik.android.myradar.dialog.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ralnovik.android.myradar.common.ui.DialogBordered
import com.ralnovik.android.myradar.common.ui.linkButton
import com.ralnovik.android.myradar.common.ui.primaryButton
import com.ralnovik.android.myradar.common.ui.successButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarPalette
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme

import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds

@Composable
fun TripItDialog(
    isSignedToTripIt: Boolean,
    onCloseClicked: () -> Unit,
    onSignInClicked: () -> Unit,
    onAddPasswordClicked: () -> Unit,
    onSignOutClicked: () -> Unit
) {
    // Closing through the dialog frame calls onCloseClicked when it runs, so the caller decides
    // whether the dialog actually goes away.
    DialogBordered(
        onCloseClicked = { onCloseClicked() }
    ) {
        // The two logos are 300.dp tall, so on short screens the buttons could fall below the
        // dialog edge without verticalScroll. rememberScrollState keeps the scroll offset across
        // recompositions. The padding comes after the scroll modifier, so it sits inside the
        // scrolled content.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 8.dp),
        ) {
            // SpaceEvenly leaves equal gaps before, between and after the two logos. Each logo has
            // a fixed 300.dp height, and its width comes from the drawable's measured size.
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                // Both logos reuse the description string as their contentDescription, so a screen
                // reader reads that same text three times.
                Image(
                    painter = painterResource(WidgetDrawableIds.TripItLogo),
                    contentDescription = stringResource(StringRes.tripItDescription),
                    modifier = Modifier.height(300.dp)
                )

                Image(
                    painter = painterResource(WidgetDrawableIds.TripItLogoAlternate),
                    contentDescription = stringResource(StringRes.tripItDescription),
                    modifier = Modifier.height(300.dp)
                )
            }

            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(StringRes.tripItHeadline),
                textAlign = TextAlign.Center,
                style = MyRadarTheme.textStyles.headline.copy(color = MyRadarPalette.orange)
            )

            Text(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                text = stringResource(StringRes.tripItDescription),
                textAlign = TextAlign.Center,
                style = MyRadarTheme.textStyles.body
            )

            // Signed in: a status caption plus a single sign-out button.
            if (isSignedToTripIt) {
                Text(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    text = stringResource(StringRes.signedInStatus),
                    textAlign = TextAlign.Center,
                    style = MyRadarTheme.textStyles.caption1
                )

                // The sign-out action uses the primary button style, while the sign-in branch
                // below uses the success style.
                primaryButton(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    onClick = { onSignOutClicked() },
                    content = { Text(stringResource(StringRes.signOut)) }
                )
            } else {
                // This status caption sets no textAlign, so it uses the default start alignment,
                // unlike the centered signed-in caption.
                Text(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    text = stringResource(StringRes.signedOutStatus),
                    style = MyRadarTheme.textStyles.caption1
                )

                successButton(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    onClick = { onSignInClicked() },
                    content = { Text(stringResource(StringRes.signInToTripIt)) }
                )

                // The add-password action sits below sign-in as a link-styled button and appears
                // only while signed out.
                linkButton(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    onClick = { onAddPasswordClicked() },
                    content = { Text(stringResource(StringRes.addTripItPassword)) }
                )
            }
        }
    }
}
