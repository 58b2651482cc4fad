/*
 * Shows one Mars mission entry filling the height it is given: title, picture, description and a
 * read-more link sit in a scrolling area, with an OK button held below it. Callers pass the text,
 * a drawable id and two click callbacks. The only state kept here is the scroll position.
 */
package com.ralnovik.android.myradar.mars.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.common.ui.linkButton
import com.ralnovik.android.myradar.common.ui.primaryButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds
import com.ralnovik.android.myradarpro.R.string as StringResources

// Sample content showing a single Mars mission entry.
private val marsItemInfoPreview: @Composable () -> Unit = {
    MarsItemInfo(
        title = "Viking 2 (USA, 1975)",
        imgResId = WidgetDrawableIds.viking2,
        description = stringResource(StringResources.viking2Description),
        onReadMoreClicked = {
        },
        onOkClicked = {
        }
    )
}

/**
 * Each button calls its callback through a small lambda, so a click always runs the callback
 * passed in the latest composition.
 */
@Composable
fun MarsItemInfo(
    title: String,
    @DrawableRes imgResId: Int,
    description: String,
    onReadMoreClicked: () -> Unit,
    onOkClicked: () -> Unit,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Scrollable details take the remaining height above the OK button
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 24 dp padding applies on all four sides, giving the title space from the image
            // below.
            Text(
                modifier = Modifier.padding(24.dp),
                text = title,
                style = MyRadarTheme.textStyles.title
            )
            // Reusing the title as the content description lets screen readers announce the
            // mission name for the picture.
            Image(
                painter = painterResource(imgResId),
                contentDescription = title,
            )
            // This is usually the longest part, so it is what forces the area above OK to scroll.
            Text(
                modifier = Modifier.padding(24.dp),
                text = description,
                style = MyRadarTheme.textStyles.body
            )
            // The read-more link is inside the scrolling area, unlike OK. With a long description
            // it only comes into view after scrolling down.
            linkButton(
                onClick = { onReadMoreClicked() },
                content = {
                    Text(
                        text = stringResource(StringRes.readMore),
                        textAlign = TextAlign.Center,
                        style = MyRadarTheme.textStyles.link
                    )
                }
            )
        }
        // Without a weight the button keeps its own height and is measured first. This leaves the
        // details the rest, and a long description scrolls rather than
        // pushing the button off screen.
        primaryButton(
            modifier = Modifier.padding(24.dp),
            onClick = { onOkClicked() },
            content = {
                Text(
                    text = stringResource(StringRes.ok),
                    style = MyRadarTheme.textStyles.button
                )
            }
        )
    }
}
