/*
 * Provides three secondary or default-coloured button labels for a no-location dialog.
 * StringResources and StringRes alias the same string class. Each lambda resolves its text through
 * StringResolver during composition.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import resources.StringResolver
import com.ralnovik.android.myradarpro.R.string as StringResources
import com.ralnovik.android.myradarpro.R.string as StringRes

@Suppress("unused")
internal object NoLocationDialogFragmentComposables {

    internal val allowLocationButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = StringResolver.resolve(StringRes.noLocationSecondButtonLabel),
            color = MyRadarTheme.colorScheme.secondary
        )
    }

    /**
     * This label uses sharedLocationButtonLabel rather than one of the noLocation-prefixed keys
     * used by the other two labels.
     */
    internal val notNowButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = StringResolver.resolve(StringResources.sharedLocationButtonLabel),
            color = MyRadarTheme.colorScheme.secondary
        )
    }

    /**
     * No colour is given, so this label takes the hosting button's content colour, unlike the two
     * secondary-coloured labels above.
     */
    internal val turnOnLocationButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = StringResolver.resolve(StringRes.noLocationFirstButtonLabel)
        )
    }
}
