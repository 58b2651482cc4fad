/*
 * Builds a bordered, scrollable Compose dialog about road weather notifications, with a title, the
 * caller's message, a dismiss button, a primary button and a link button, each of which forwards
 * to a caller callback. When the flag passed in is false, it adds a section with a switch that
 * reports each toggle through onCheckedChange. The dialog keeps no state except that switch's
 * position. Enabling, dismissal and navigation are left to the caller, which hides the section by
 * recomposing with the flag set to true.
 */
package com.ralnovik.android.myradar.notifications.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ralnovik.android.myradar.common.ui.MyRadarSwitch
import com.ralnovik.android.myradar.common.ui.DialogBordered
import com.ralnovik.android.myradar.common.ui.primaryButton
import com.ralnovik.android.myradar.common.ui.linkButton
import com.ralnovik.android.myradar.common.ui.secondaryButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme

import com.ralnovik.android.myradarpro.R.string as MRString

@Composable
fun RoadWeatherNotifDialogView(
    message: String,
    isRoadWeatherNotifEnabled: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onDismissClicked: () -> Unit,
    onCenterOnMeClicked: () -> Unit,
    onNotificationSettingsClicked: () -> Unit
) {
    // The frame's close control and the secondary button both call onDismissClicked, so both exits
    // behave the same.
    DialogBordered(onCloseClicked = onDismissClicked) {
        // Scrolling keeps the buttons reachable when the message is long or the screen is short.
        // The padding comes after verticalScroll, so it sits inside the scrolled content.
        Column(modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringResource(MRString.road_weather_dialog_title),
                modifier = Modifier.padding(top = 16.dp),
                style = MyRadarTheme.textStyles.title,
                textAlign = TextAlign.Center
            )
            Text(text = message,
                modifier = Modifier.padding(top = 32.dp, bottom = 16.dp),
                style = MyRadarTheme.textStyles.body
            )

            // Nothing here changes this flag. After the switch is turned on, the section stays
            // visible until the caller passes true.
            if (!isRoadWeatherNotifEnabled) {
                RoadWeatherLayerNotEnabledView(onCheckedChange)
            }

            Column(
                modifier = Modifier.padding(top = 32.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // IntrinsicSize.Min, together with fillMaxHeight on both buttons, gives them the
                // same height even if one label wraps. Equal weights split the width evenly, and 4
                // dp of inner padding on each button leaves an 8 dp gap between them.
                Row(
                    modifier = Modifier
                        .padding(start = 8.dp, end = 8.dp)
                        .height(IntrinsicSize.Min)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.Top) {
                    secondaryButton(
                        onClick = { onDismissClicked.invoke() },
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = 4.dp)
                            .fillMaxHeight()
                    ) {
                        Text(text = stringResource(MRString.road_weather_secondary_button))
                    }
                    primaryButton(
                        onClick = { onCenterOnMeClicked.invoke() },
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 4.dp)
                            .fillMaxHeight()
                    ) {
                        Text(text = stringResource(MRString.road_weather_primary_button))
                    }
                }
                linkButton(
                    onClick = { onNotificationSettingsClicked.invoke() },
                    modifier = Modifier
                        .padding(top = 4.dp)
                ) {
                    Text(text = stringResource(MRString.road_weather_link_button))
                }
            }
        }
    }
}

@Composable
fun RoadWeatherLayerNotEnabledView(onCheckedChange: (Boolean) -> Unit) {
    // The switch starts false each time this section enters composition and does not read any
    // stored setting. This matches the section appearing only while the caller's flag is false.
    // The remembered value is lost if the section leaves composition.
    val checkedState = remember { mutableStateOf(false) }
    HorizontalDivider()
    Text(
        text = stringResource(MRString.whatsnew_check_for_latest_updates),
        modifier = Modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp),
        style = MyRadarTheme.textStyles.subhead1
    )
    Row(
        modifier = Modifier.padding(8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(MRString.defaults_road_weather_layer_label),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(end = 4.dp),
            style = MyRadarTheme.textStyles.body
        )
        // The caller is told first, and then the local state takes the same value. The switch
        // therefore shows the toggle even if the caller ignores it.
        MyRadarSwitch(
            value = checkedState.value,
            onValueChange = {
                onCheckedChange(it)
                checkedState.value = it
            }
        )
    }
    Text(
        text = stringResource(MRString.whatsnew_check_for_latest_updates_subheader),
        modifier = Modifier
            .padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
        style = MyRadarTheme.textStyles.footnote
    )

    // Dividers above and below set this section apart from the message and the buttons.
    HorizontalDivider()
}
