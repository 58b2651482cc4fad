/*
 * Draws the main toolbar as a 44dp teal strip of seven icon buttons in three weighted groups:
 * three on the left, one video button in a narrow centre slot, and three aligned to the right.
 * Each button reads its enabled flag from the caller's map. A button is marked selected only when
 * it matches the current banner's active button. Taps change no state here; each button only
 * reports its ToolbarButton value through onBtnClicked, so the caller owns enablement, selection
 * and banner state and must recompose with new values.
 */
package com.ralnovik.android.myradar.toolbar.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.common.ui.theme.MyRadarPalette
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes
import com.ralnovik.android.myradarpro.R.raw as RawRes
import com.ralnovik.android.myradar.toolbar.model.MessageBanner

/**
 * Stateless: what it draws depends only on the parameters. With the defaults (no banner, empty
 * map), every button renders disabled and none selected, because each map lookup falls back to
 * false and activeBtn is null.
 */
@Composable
fun MainToolbar(
    banner: MessageBanner.Message? = null,
    toolbarBtnsEnabledState: Map<ToolbarButton, Boolean> = emptyMap(),
    isLive: Boolean,
    onBtnClicked: (ToolbarButton) -> Unit,
) {
    val palette = MyRadarPalette

    // Caret tint follows the banner's color while a banner is shown
    val caretColor = banner?.let { Color(it.color) }

    // Null when no banner is shown, so none of the isSelected or isCaretEnabled comparisons below
    // can be true and no caret is highlighted.
    val activeBtn = banner?.activeButton

    // The three child rows split the width by weight 1 : 0.33333333 : 1, a total of about 2.333.
    // On a 360dp-wide screen, the centre slot gets about 51dp and each side group about 154dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(palette.teal),
    ) {
        Row(
            Modifier
                .weight(1f)
        ) {
            // weight(1f, false) gives each button an equal share of its group's width with fill
            // turned off, so a button may take less than its share rather than being stretched. A
            // button whose key is missing from the enabled map counts as disabled.
            ToolbarCaretBtn(
                Modifier.weight(1f, false),
                iconRes = DrawableRes.ic_edit_location_activity_white_24px,
                color = palette.lightBlue,
                isEnabled = toolbarBtnsEnabledState[ToolbarButton.LOCATION] ?: false,
                isSelected = activeBtn == ToolbarButton.LOCATION,
                caretColor = caretColor
            ) {
                onBtnClicked(ToolbarButton.LOCATION)
            }
            ToolbarCaretBtn(
                Modifier.weight(1f, false),
                iconRes = DrawableRes.ic_layers_activity_white_24px,
                color = palette.lightBlue,
                isEnabled = toolbarBtnsEnabledState[ToolbarButton.MAP_TYPES] ?: false,
                isSelected = activeBtn == ToolbarButton.MAP_TYPES,
                caretColor = caretColor
            ) {
                onBtnClicked(ToolbarButton.MAP_TYPES)
            }
            ToolbarCaretBtn(
                Modifier.weight(1f, false),
                iconRes = DrawableRes.ic_map_activity_white_24px,
                color = palette.lightBlue,
                isEnabled = toolbarBtnsEnabledState[ToolbarButton.WEATHER_LAYERS] ?: false,
                isSelected = activeBtn == ToolbarButton.WEATHER_LAYERS,
                caretColor = caretColor,
            ) {
                onBtnClicked(ToolbarButton.WEATHER_LAYERS)
            }
        }

        Row(
            Modifier
                .weight(0.33333333f),
            horizontalArrangement = Arrangement.Center
        ) {
            // isLive only chooses which widget draws the video slot. Both branches send
            // ToolbarButton.VIDEO and use the same enabled and selected rules, so the caller sees
            // the same clicks either way.
            if (isLive) {
                // The animated variant names its selection flag isCaretEnabled rather than
                // isSelected, but it gets the same activeBtn comparison; its animation is always
                // switched on here.
                ToolbarCaretLottieAnim(
                    Modifier.weight(1f, false),
                    animRes = RawRes.live_impressionalpanda_base_white_24dp,
                    startAnimRes = RawRes.staticpanda_base_white_24dp_big_noise,
                    isEnabled = toolbarBtnsEnabledState[ToolbarButton.VIDEO] ?: false,
                    isCaretEnabled = activeBtn == ToolbarButton.VIDEO,
                    caretColor = caretColor,
                    isAnimationEnabled = true,
                ) {
                    onBtnClicked(ToolbarButton.VIDEO)
                }
            } else {
                ToolbarCaretBtn(
                    Modifier.weight(1f, false),
                    iconRes = DrawableRes.ic_live_tv_activity_white_24px,
                    color = palette.lightBlue,
                    isEnabled = toolbarBtnsEnabledState[ToolbarButton.VIDEO] ?: false,
                    isSelected = activeBtn == ToolbarButton.VIDEO,
                    caretColor = caretColor
                ) {
                    onBtnClicked(ToolbarButton.VIDEO)
                }
            }
        }

        // Arrangement.End packs the camera, sharing and settings buttons against the trailing
        // edge, while the left group uses Row's default start alignment.
        Row(
            Modifier.weight(1f),
            horizontalArrangement = Arrangement.End
        ) {
            ToolbarCaretBtn(
                Modifier.weight(1f, false),
                iconRes = DrawableRes.ic_photo_camera_activity_white_24px,
                color = palette.lightBlue,
                isEnabled = toolbarBtnsEnabledState[ToolbarButton.CAMERA] ?: false,
                isSelected = activeBtn == ToolbarButton.CAMERA,
                caretColor = caretColor
            ) {
                onBtnClicked(ToolbarButton.CAMERA)
            }
            ToolbarCaretBtn(
                Modifier.weight(1f, false),
                iconRes = DrawableRes.ic_share_activity_white_24px,
                color = palette.lightBlue,
                isEnabled = toolbarBtnsEnabledState[ToolbarButton.SHARING] ?: false,
                isSelected = activeBtn == ToolbarButton.SHARING,
                caretColor = caretColor
            ) {
                onBtnClicked(ToolbarButton.SHARING)
            }
            ToolbarCaretBtn(
                Modifier.weight(1f, false),
                iconRes = DrawableRes.ic_settings_activity_white_24px,
                color = palette.lightBlue,
                isEnabled = toolbarBtnsEnabledState[ToolbarButton.SETTINGS] ?: false,
                isSelected = activeBtn == ToolbarButton.SETTINGS,
                caretColor = caretColor
            ) {
                onBtnClicked(ToolbarButton.SETTINGS)
            }
        }

    }
}
