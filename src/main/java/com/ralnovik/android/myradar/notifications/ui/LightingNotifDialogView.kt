/*
 * Shows a bordered, scrollable lightning notification dialog with a title, the caller's message,
 * an optional section of two lightning switches, and three action buttons.
 * LightningNotifDialogView holds the two switch states, which it gets from
 * rememberPrefSettingState for two PrefKeys, and passes their values down to
 * LightningPrefsNotEnabledView. That view reports each toggle back through callbacks that write
 * into the same states, so the dialog recomposes with the new values. The caller supplies what the
 * dismiss, center-on-me and notification-settings actions do.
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
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ralnovik.android.myradar.common.ui.DialogBordered
import com.ralnovik.android.myradar.common.ui.linkButton
import com.ralnovik.android.myradar.common.ui.primaryButton
import com.ralnovik.android.myradar.common.ui.secondaryButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.preferences.compose.rememberPrefSettingState
import com.ralnovik.android.myradar.preferences.ui.SwitchSetting
import com.ralnovik.android.tectonic.PrefKeys

import com.ralnovik.android.myradarpro.R.string as KRes

/**
 * Both the dialog's close control and the secondary button call onDismissClicked, so they behave
 * the same way.
 */
@Composable
fun LightningNotifDialogView(
    message: String,
    onDismissClicked: () -> Unit,
    onCenterOnMeClicked: () -> Unit,
    onNotificationSettingsClicked: () -> Unit,
) {
    DialogBordered(
        onCloseClicked = onDismissClicked,
    ) {
        // The scroll modifier comes before padding, so the 16 dp padding lies inside the scrolled
        // content and moves with it.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The states are created inside the Column's content, and writing to .value makes this
            // content recompose and re-evaluate the switch-section condition.
            val flashesEnabled = rememberPrefSettingState(PrefKeys.lightningEffectStatus)
            val markersEnabled = rememberPrefSettingState(PrefKeys.lightningMarkersStatus)

            Text(
                text = stringResource(KRes.radar_layers_warning_title),
                modifier = Modifier.padding(top = 16.dp),
                textAlign = TextAlign.Center,
                style = MyRadarTheme.textStyles.title,
            )

            Text(
                text = message,
                modifier = Modifier.padding(top = 32.dp, bottom = 16.dp),
                style = MyRadarTheme.textStyles.dialogText,
            )

            // Only offered while at least one of the lightning layers is switched off
            if (!flashesEnabled.value || !markersEnabled.value) {
                // This view is stateless: it gets plain Booleans and calls the lambdas, and the
                // assignment in each lambda updates the state owned here.
                LightningPrefsNotEnabledView(
                    flashesEnabled = flashesEnabled.value,
                    markersEnabled = markersEnabled.value,
                    onFlashesStateChanged = { flashesEnabled.value = it },
                    onMarkersStateChanged = { markersEnabled.value = it },
                )
            }

            Column(
                modifier = Modifier.padding(top = 32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                // Both buttons take the height of the taller one
                Row(
                    modifier = Modifier
                        .padding(start = 8.dp, end = 8.dp)
                        .height(IntrinsicSize.Min)
                        .fillMaxWidth(),
                ) {
                    // Each button has weight 1f, so they split the row width equally, and the 4 dp
                    // end and start paddings leave an 8 dp gap between them.
                    secondaryButton(
                        onClick = { onDismissClicked() },
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = 4.dp)
                            .fillMaxHeight(),
                    ) {
                        Text(text = stringResource(KRes.warnings_all_set_cta))
                    }

                    // fillMaxHeight here works with IntrinsicSize.Min on the Row, so a label that
                    // wraps to two lines makes both buttons equally tall.
                    primaryButton(
                        onClick = { onCenterOnMeClicked() },
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 4.dp)
                            .fillMaxHeight(),
                    ) {
                        Text(text = stringResource(KRes.warnings_center_on_me_cta))
                    }
                }

                // Sits below the row as a separate, smaller action with 4 dp of top spacing.
                linkButton(
                    onClick = { onNotificationSettingsClicked() },
                    modifier = Modifier.padding(top = 4.dp),
                ) {
                    Text(text = stringResource(KRes.system_notification_settings_cta))
                }
            }
        }
    }
}

/**
 * Shows a section between two dividers with a header, two switches and a footer. It keeps no state
 * of its own and only forwards switch changes to the caller.
 */
@Composable
fun LightningPrefsNotEnabledView(
    flashesEnabled: Boolean,
    markersEnabled: Boolean,
    onFlashesStateChanged: (Boolean) -> Unit,
    onMarkersStateChanged: (Boolean) -> Unit,
) {
    Divider()

    Text(
        text = stringResource(
            when {
                // The branches are checked in order, so the combined header wins when both layers
                // are off.
                !flashesEnabled && !markersEnabled -> KRes.lightning_not_enabled_section_header
                // Example: flashes true and markers false reaches this branch, so the header names
                // only the markers.
                flashesEnabled -> KRes.lightning_markers_not_enabled_section_header
                markersEnabled -> KRes.lightning_flashes_not_enabled_section_header
                else -> KRes.lightning_not_enabled_section_header
            }
        ),
        modifier = Modifier.padding(8.dp),
        style = MyRadarTheme.textStyles.subhead1,
    )

    // Only the flashes switch has a summary line; the markers switch at 150 shows a title alone.
    SwitchSetting(
        title = stringResource(KRes.lightning_effect_label),
        summary = stringResource(KRes.lightning_effect_description),
        switchState = flashesEnabled,
        onSwitchStateChanged = onFlashesStateChanged,
    )

    SwitchSetting(
        title = stringResource(KRes.lightning_markers_label),
        switchState = markersEnabled,
        onSwitchStateChanged = onMarkersStateChanged,
    )

    // The footer text is the same whichever layers are off, unlike the header above.
    Text(
        text = stringResource(KRes.lightning_not_enabled_section_footer),
        modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
        style = MyRadarTheme.textStyles.footnote,
    )

    Divider()
}
