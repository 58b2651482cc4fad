/*
 * Draws dismissible, coloured toolbar banners in Jetpack Compose. MessageBanner puts message text
 * beside a close button in a row. When it is given a web URL, it appends an underlined link line
 * tagged with that URL and opens the URL in a Custom Tab when tapped. The network-error and
 * per-station banners call MessageBanner with fixed strings, palette colours and no URL. The
 * commute banner builds its own row with a subtitle and a two-column origin/destination grid, and
 * draws nothing when any of its four text fields is blank.
 */
package com.ralnovik.android.myradar.toolbar.ui

import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradarpro.R.string as AppStrings
import com.ralnovik.android.myradar.toolbar.model.MessageBanner.MyDrivesCommute as CommuteBanner
import com.ralnovik.android.myradar.common.ui.closeButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarPalette
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.util.isWebUrl
import logging.Logger

/**
 * The text gets all the width the close button leaves, because its modifier uses weight(1f). A
 * null contentUrl, or one that fails isWebUrl, gives plain text with nothing to tap.
 */
@Composable
fun MessageBanner(
    message: String,
    contentUrl: String? = null,
    backgroundColor: Color,
    foregroundColor: Color,
    onCloseClicked: () -> Unit
) {
    Row(
        modifier = Modifier.background(backgroundColor),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The annotation added below and the lookup in onClick must use this same tag, or taps
        // would find no annotation.
        val urlTag = "messageBannerComposableUrlTag"
        val annotatedMessage = buildAnnotatedString {
            append(message)

            // isWebUrl is checked here and again in onClick, so the link is shown and launched
            // only when this same test passes.
            if (contentUrl != null && contentUrl.isWebUrl()) {
                // The leading newline puts the link text on its own line under the message.
                val subMessage = "\n" + stringResource(AppStrings.contentLinkText)
                append(
                    AnnotatedString(
                        text = subMessage,
                        spanStyle = SpanStyle(
                            textDecoration = TextDecoration.Underline
                        )
                    )
                )
                // The range starts at message.length because the link text is appended right after
                // the message. For example, a 10-character message with a 6-character subMessage
                // (newline included) annotates offsets 10 to 16, so taps on the message itself
                // match nothing.
                addStringAnnotation(
                    tag = urlTag,
                    annotation = contentUrl,
                    start = message.length,
                    end = message.length + subMessage.length
                )
            }
        }

        // The context is read during composition because onClick runs outside it and cannot read
        // composition locals, yet the Custom Tab launch needs a context.
        val context = LocalContext.current

        ClickableText(
            text = annotatedMessage,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            style = MyRadarTheme.textStyles.body.copy(color = foregroundColor),
            onClick = { offset ->
                if (contentUrl != null && contentUrl.isWebUrl()) {
                    // Passing the tapped offset as both start and end finds annotations covering
                    // that character. When there are none, firstOrNull gives null and nothing is
                    // launched.
                    annotatedMessage.getStringAnnotations(
                        tag = urlTag,
                        start = offset,
                        end = offset
                    )
                        .firstOrNull()?.let { stringAnnotation ->
                            CustomTabsIntent.Builder()
                                .setShowTitle(true)
                                .build()
                                .launchUrl(context, Uri.parse(stringAnnotation.item))
                        }
                }
            }
        )

        // Close taps are forwarded to the caller, which owns hiding the banner.
        closeButton(
            onClick = { onCloseClicked() },
            color = foregroundColor
        )
    }
}

@Composable
fun NetworkErrorBannerComposable(
    onCloseClicked: () -> Unit
) {
    // With no URL, this banner never shows a link.
    MessageBanner(
        message = stringResource(AppStrings.networkErrorMessage),
        contentUrl = null,
        backgroundColor = MyRadarPalette.lightGray,
        foregroundColor = MyRadarPalette.white,
        onCloseClicked = { onCloseClicked() }
    )
}

@Composable
fun PerStationInfoBannerComposable(
    onCloseClicked: () -> Unit
) {
    // With no URL, this banner never shows a link. It differs from the network banner only in its
    // string and background colour.
    MessageBanner(
        message = stringResource(AppStrings.perStationInfoMessage),
        contentUrl = null,
        backgroundColor = MyRadarPalette.skyBlue,
        foregroundColor = MyRadarPalette.white,
        onCloseClicked = { onCloseClicked() }
    )
}

/**
 * The commute banner lays out its own row instead of using MessageBanner, because it needs a
 * subtitle plus paired labels and values.
 */
@Composable
fun MyDrivesCommuteBanner(
    banner: CommuteBanner,
    onCloseClicked: () -> Unit
) {
    val commute = banner.commute
    val originPlaceName = commute.originPlaceName
    val destinationPlaceName = commute.destinationPlaceName
    val durationText = commute.durationText
    val departTimeText = commute.departTimeText

    // If any field is blank, the commute is logged and the composable returns before emitting
    // anything, so no partial banner is ever shown.
    if (
        originPlaceName.isBlank() ||
        destinationPlaceName.isBlank() ||
        durationText.isBlank() ||
        departTimeText.isBlank()
    ) {
        Logger.log("Can't display details - not enough information provided: $commute")
        return
    }

    val backgroundColor = MyRadarPalette.blueVariant
    val foregroundColor = MyRadarPalette.white

    Row(
        modifier = Modifier.background(backgroundColor),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            // The duration and departure texts fill the format arguments in that order.
            val subtitle =
                stringResource(AppStrings.commuteBannerSubtitle, durationText, departTimeText)
            Text(
                text = subtitle,
                modifier = Modifier.padding(bottom = 32.dp),
                style = MyRadarTheme.textStyles.title.copy(foregroundColor)
            )

            // IntrinsicSize.Max gives the row its tallest child's height. Both columns align by
            // baseline, so each label lines up with its larger title-style place name.
            Row(
                modifier = Modifier.height(IntrinsicSize.Max),
                verticalAlignment = Alignment.Top
            ) {
                // The label column keeps its natural width, with 8dp before the place names.
                Column(
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .alignByBaseline()
                ) {
                    // replaceFirstChar capitalises only the first letter of the resource text.
                    Text(
                        text = stringResource(AppStrings.originLabel)
                            .replaceFirstChar(Char::uppercase),
                        modifier = Modifier.padding(bottom = 8.dp),
                        style = MyRadarTheme.textStyles.body.copy(color = foregroundColor)
                    )
                    Text(
                        text = stringResource(AppStrings.destinationLabel)
                            .replaceFirstChar(Char::uppercase),
                        style = MyRadarTheme.textStyles.body.copy(color = foregroundColor)
                    )
                }

                // The place names take the remaining width through weight(1f), so long names wrap
                // here rather than squeezing the labels.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .alignByBaseline()
                ) {
                    Text(
                        text = originPlaceName,
                        modifier = Modifier.padding(bottom = 8.dp),
                        style = MyRadarTheme.textStyles.title.copy(color = foregroundColor)
                    )
                    Text(
                        text = destinationPlaceName,
                        style = MyRadarTheme.textStyles.title.copy(color = foregroundColor)
                    )
                }
            }
        }

        closeButton(
            onClick = { onCloseClicked() },
            color = foregroundColor
        )
    }
}
