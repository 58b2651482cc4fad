/*
 * Shows a full-screen bordered premium-subscription dialog built from three layers: a background
 * image pinned to the bottom, a centered scrollable column of header, title, trial text, two
 * buttons and footer, and a dark gradient strip along the bottom edge. The image's position
 * depends on two layout measurements: its own height and the column's y position in the root. Both
 * are written into state as layout reports them, and a derived offset shifts the image up. The
 * buttons and dialog dismissal only forward to the caller's lambdas.
 */
package com.ralnovik.android.myradar.billing.ui

import android.view.Gravity

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ralnovik.android.myradar.common.ui.HtmlText
import com.ralnovik.android.myradar.common.ui.MaximizedDialogBordered
import com.ralnovik.android.myradar.common.ui.secondaryButton
import com.ralnovik.android.myradar.common.ui.primaryButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme

import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds

import com.ralnovik.android.myradarpro.R.style as StyleIds

import kotlin.math.min

@Composable
fun PremiumOfferDialogView(
    monthlyFreeTrialDuration: Int,
    monthlyPrice: String,
    yearlyPrice: String,
    onContinueClicked: () -> Unit,
    onSubscribeClicked: () -> Unit,
    onCloseClicked: () -> Unit
) {
    // Children here use Modifier.align with a two-dimensional Alignment, so each is placed on its
    // own inside a box-like scope. Later children draw over earlier ones.
    MaximizedDialogBordered({ onCloseClicked() }) {
        // Both values are in pixels and start at 0 until the first layout pass reports the real
        // sizes.
        var imageHeight by remember { mutableStateOf(0) }
        var topTextColumnPosition by remember { mutableStateOf(0) }
        // Moves the background image up so that its middle is not below the top of the text column
        val imageOffset by remember(imageHeight, topTextColumnPosition) {
            derivedStateOf {
                // Example: column top at 300 px and image height 800 px gives 300 - 400 = -100, so
                // the image moves up 100 px. Column top at 500 px gives +100, and min clamps it to
                // 0. The image is never pushed down.
                min(topTextColumnPosition - (imageHeight * 0.5).toInt(), 0)
            }
        }
        Image(
            painter = painterResource(id = WidgetDrawableIds.premium_radar_sweep),
            contentDescription = "Background",
            modifier = Modifier.align(Alignment.BottomCenter)
                .fillMaxWidth()
                .onGloballyPositioned { imageHeight = it.size.height }
                .offset(y = with(LocalDensity.current) { imageOffset.toDp() }),
            contentScale = ContentScale.Crop
        )

        Column(
            modifier = Modifier.align(Alignment.Center)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())
                .onGloballyPositioned { topTextColumnPosition = it.positionInRoot().y.toInt() },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            HtmlText(
                StringRes.premium_offer_header,
                Modifier.padding(top = 16.dp)
            ) {
                // The lambda runs on the rendered text view. The style is applied before gravity
                // is set.
                setTextAppearance(StyleIds.offer_header)
                gravity = Gravity.CENTER
            }

            Text(
                text = stringResource(StringRes.premium_offer_title),
                modifier = Modifier.padding(top = 16.dp),
                style = MyRadarTheme.textStyles.title,
                textAlign = TextAlign.Center
            )

            // The trial duration and monthly price fill the format arguments in this order.
            Text(
                text = stringResource(
                    StringRes.premium_offer_trial_description,
                    monthlyFreeTrialDuration,
                    monthlyPrice
                ),
                modifier = Modifier.padding(top = 16.dp),
                style = MyRadarTheme.textStyles.body,
                textAlign = TextAlign.Center
            )

            Column(
                modifier = Modifier.padding(vertical = 16.dp).height(IntrinsicSize.Max),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                primaryButton(
                    { onContinueClicked() },
                    Modifier.fillMaxWidth()
                ) {
                    Text(
                        text = "Continue to free trial"
                    )
                }

                secondaryButton(
                    { onSubscribeClicked() },
                    Modifier.fillMaxWidth().padding(top = 4.dp)
                ) {
                    Text(
                        text = stringResource(StringRes.premium_offer_yearly_subscribe, yearlyPrice)
                    )
                }
            }

            HtmlText(
                StringRes.premium_offer_footer,
                Modifier.padding(bottom = 16.dp)
            ) {
                setTextAppearance(StyleIds.offer_footer)
                gravity = Gravity.CENTER
                // The size is set after setTextAppearance, so it overrides the style's size.
                // TextView's float setter reads 15 as scaled pixels.
                textSize = 15f
            }
        }

        // This is declared last, so it draws over the bottom of both the image and the column. It
        // fades from transparent to black across 100 dp.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .height(100.dp)
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(
                        0.0f to Color.Transparent,
                        1.0f to Color.Black
                    )
                )
        )
    }
}
