/*
 * Holds the title and two button-label lambdas for a dialog driven by motd strings. Each lambda
 * resolves its text through StringResolver when composed. The title uses onSurface, and both
 * labels take a RowScope receiver so they can be used directly as button content.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import resources.StringResolver
import com.ralnovik.android.myradarpro.R.string as StringRes

@Suppress("unused")
internal object MotdDialogFragmentComposables {

    /**
     * The title is colour-matched to the other dialogs' titles.
     */
    internal val titleText: @Composable () -> Unit = {
        Text(
            text = StringResolver.resolve(StringRes.motdTitle),
            color = MyRadarTheme.colorScheme.onSurface
        )
    }

    /**
     * Button labels use the secondary colour, unlike the onSurface title.
     */
    internal val okButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = StringResolver.resolve(StringRes.dialogButtonLabel),
            color = MyRadarTheme.colorScheme.secondary
        )
    }

    /**
     * This label resolves motdButtonLabel. It carries no click behaviour, so whichever button
     * hosts it supplies the action.
     */
    internal val openLinkButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = StringResolver.resolve(StringRes.motdButtonLabel),
            color = MyRadarTheme.colorScheme.secondary
        )
    }
}
