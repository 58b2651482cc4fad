/*
 * Holds two composable lambdas: a column of four SwitchSetting samples separated by dividers, and
 * an icon drawn from a drawable resource with the content description "More settings". The samples
 * vary the summary, the "more" icon and the switch state so each layout can be compared. Every
 * onSwitchStateChanged handler is empty and every switchState is a literal, so the samples show
 * fixed states.
 */
package com.ralnovik.android.myradar.preferences.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds

/**
 * Sample switch settings: with and without summary, "more" icon and alignment.
 */
internal val switchSettingSamples: @Composable () -> Unit = {
    Column {
        // The long summary shows how text wraps beside the "more" icon.
        SwitchSetting(
            "Some setting",
            "Some summary concerning the setting, which will contain an excess amount of text to demonstrate wrapping.",
            showMoreSettings = true,
            switchState = true,
            onSwitchStateChanged = {}
        )
        Divider()
        // With no summary, only the title is laid out.
        SwitchSetting(
            "Another setting",
            showMoreSettings = true,
            switchState = false,
            onSwitchStateChanged = {}
        )
        Divider()
        // showMoreSettings is false here, so this row shows the layout with no trailing icon.
        SwitchSetting(
            "Yet another setting",
            "Shows layout without \"more\" icon",
            showMoreSettings = false,
            switchState = true,
            onSwitchStateChanged = {}
        )
        Divider()
        // The only sample passing preserveMoreSettingsSpacing = false. The others leave it at its default.
        SwitchSetting(
            "Setting without preserving alignment",
            switchState = false,
            onSwitchStateChanged = {},
            preserveMoreSettingsSpacing = false
        )
    }
}

/**
 * Icon leading to more settings
 */
internal val moreSettingsIcon: @Composable () -> Unit = {
    Icon(painterResource(WidgetDrawableIds.moreSettingsIcon), "More settings")
}
