/*
 * Shows a full-screen "what's new" screen: an image, a title and subtitle, a scrollable list of
 * bulleted notes read from string resources, and an OK button. WhatsNewView stacks these in one
 * centered column on a black background and hands the button click to its caller. Each entry of
 * whatsNewItems is drawn through BulletedText with one shared style and modifier.
 */
package com.ralnovik.android.myradar.whatsnew

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralnovik.android.myradar.common.ui.primaryButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarPalette
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme

import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds

/**
 * Notes appear in this order, one bullet each, so adding a note means adding its string id here.
 */
val whatsNewItems = listOf(
    StringRes.whats_new_item_1,
    StringRes.whats_new_item_2,
    StringRes.whats_new_item_3,
    StringRes.whats_new_item_4,
    StringRes.whats_new_item_5,
    StringRes.whats_new_item_6,
    StringRes.whats_new_item_7,
    StringRes.whats_new_item_8
)

@Composable
fun WhatsNewView(onOkClicked: () -> Unit) {
    MyRadarTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MyRadarPalette.black),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) lets the image shrink to share the leftover height with the note list
            // instead of taking its full size.
            Image(
                painter = painterResource(id = WidgetDrawableIds.whats_new_image),
                contentDescription = stringResource(StringRes.whats_new_subtitle),
                modifier = Modifier.weight(1f)
            )
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(StringRes.whats_new_title),
                    style = MyRadarTheme.textStyles.title1,
                    modifier = Modifier.padding(top = 16.dp),
                    color = MyRadarPalette.white
                )
                // No color is given here, so unlike the white title this text takes its color from
                // the style or the surrounding content color.
                Text(
                    text = stringResource(StringRes.whats_new_subtitle),
                    style = MyRadarTheme.textStyles.title3,
                    modifier = Modifier.padding(top = 16.dp)
                )
            }
            // fill = false lets a short list keep its own height, while verticalScroll lets a long
            // one scroll inside its share rather than push the button off screen.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .weight(1f, fill = false)
            ) {
                // The same style goes to both the bullet and the note text, so both use the 25.sp
                // line height.
                val textStyle = MyRadarTheme.textStyles.let {
                    it.body.copy(lineHeight = 25.sp)
                }

                // This one modifier is reused for every note and applied to both the bullet and
                // the text, so each part gets the 16.dp top gap.
                val itemModifier = Modifier
                    .padding(top = 16.dp)
                    .align(Alignment.Start)

                whatsNewItems.forEach { id ->
                    BulletedText(text = stringResource(id), style = textStyle, modifier = itemModifier)
                }
            }
            // The label uses the platform's own OK string, so no app string is needed for it.
            primaryButton(
                onClick = { onOkClicked() },
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
                content = {
                    Text(
                        text = stringResource(android.R.string.ok)
                    )
                }
            )
        }
    }
}

/**
 * Draws a bullet followed by the text in one row; the bullet adds 8.dp on each side to the given
 * modifier, so any top padding moves both parts by the same amount.
 */
@Composable
fun BulletedText(text: String, style: TextStyle, modifier: Modifier = Modifier) {
    Row {
        Text(
            text = "\u2022",
            modifier = modifier.padding(horizontal = 8.dp),
            style = style
        )

        Text(
            text = text,
            modifier = modifier,
            style = style
        )
    }
}
