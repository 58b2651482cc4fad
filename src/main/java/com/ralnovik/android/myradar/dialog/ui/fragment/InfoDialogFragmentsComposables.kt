/*
 * Supplies reusable Compose content lambdas for three info dialogs: a title and message pair for
 * each, plus button labels and one complete button. Each lambda resolves its string through
 * StringResolver when it is composed and colours it from MyRadarTheme. Titles use onSurface and
 * messages use primary. Label lambdas take a RowScope receiver so they can be passed straight in
 * as button content, as updatePlayServicesButton does with updateButtonText.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalUriHandler
import com.ralnovik.android.myradar.common.ui.textButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import resources.StringResolver
import com.ralnovik.android.myradarpro.R.string as StringResources
import com.ralnovik.android.myradarpro.R.string as StringRes

@Suppress("unused")
internal object InfoDialogFragmentsComposables {

    /**
     * These are vals rather than functions, so each lambda is created once with the object and can
     * be handed directly to a dialog slot parameter without wrapping.
     */
    internal val accountDeletedTitle: @Composable () -> Unit = {
        Text(
            text = StringResolver.resolve(StringRes.thirdDialogTitle),
            color = MyRadarTheme.colorScheme.onSurface
        )
    }


    /**
     * The message is drawn in the primary colour, which sets it apart from its onSurface title.
     */
    internal val accountDeletedMessage: @Composable () -> Unit = {
        Text(
            text = StringResolver.resolve(StringRes.thirdDialogMessage),
            color = MyRadarTheme.colorScheme.primary
        )
    }

    /**
     * This title resolves infoDialogTitle and follows the same onSurface pattern as the other
     * titles.
     */
    internal val aviationInaccurateTitle: @Composable () -> Unit = {
        Text(
            text = StringResolver.resolve(StringRes.infoDialogTitle),
            color = MyRadarTheme.colorScheme.onSurface
        )
    }

    internal val aviationInaccurateMessage: @Composable () -> Unit = {
        Text(
            text = StringResolver.resolve(StringRes.infoDialogMessage),
            color = MyRadarTheme.colorScheme.primary
        )
    }

    /**
     * No colour is given here, so Text falls back to the content colour that the enclosing button
     * provides.
     */
    internal val okButtonText: @Composable RowScope.() -> Unit = {
        Text(text = StringResolver.resolve(StringRes.dialogButtonLabel))
    }

    /**
     * Used as the content of the store button in updatePlayServicesButton.
     */
    internal val updateButtonText: @Composable RowScope.() -> Unit = {
        Text(text = StringResolver.resolve(StringRes.playServicesButtonLabel))
    }

    // Button that opens the Google Play Services store page
    val updatePlayServicesButton: @Composable () -> Unit = {
        val uriHandler = LocalUriHandler.current
        textButton(
            onClick = {
                uriHandler.openUri("https://play.google.com/store/apps/details?id=com.google.android.gms")
            },
            content = updateButtonText
        )
    }

    /**
     * StringResources and StringRes alias the same R.string class, so this label resolves the same
     * sharedDialogButtonLabel string as notNowSecondaryButtonText. It differs only in having no
     * explicit colour.
     */
    internal val notNowButtonText: @Composable RowScope.() -> Unit = {
        Text(text = StringResolver.resolve(StringResources.sharedDialogButtonLabel))
    }

    /**
     * This title and the message below belong with updatePlayServicesButton, which reads
     * LocalUriHandler during composition and opens its store page only when clicked.
     */
    internal val playServicesUpdateTitle: @Composable () -> Unit = {
        Text(
            text = StringResolver.resolve(StringRes.playServicesDialogTitle),
            color = MyRadarTheme.colorScheme.onSurface
        )
    }

    /**
     * The message resolves playServicesDialogMessage in primary, matching the other message
     * lambdas.
     */
    internal val playServicesUpdateMessage: @Composable () -> Unit = {
        Text(
            text = StringResolver.resolve(StringRes.playServicesDialogMessage),
            color = MyRadarTheme.colorScheme.primary
        )
    }

    /**
     * Same label as notNowButtonText, but drawn in the secondary style.
     */
    internal val notNowSecondaryButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = StringResolver.resolve(StringResources.sharedDialogButtonLabel),
            color = MyRadarTheme.colorScheme.secondary
        )
    }
}
