/*
 * Builds the message-of-the-day alert from the MotdDialogModel that dialogViewModel holds as its
 * current dialog. The model is read once, when the view is created; the body shows its content in
 * the theme's primary color. A second button opens the content URL through the Compose URI handler
 * and then dismisses. The OK button and an outside dismiss only call onDialogDismissed().
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.common.ui.textButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.dialog.model.MotdDialogModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shows a message of the day. The link button is offered only when the message has a content URL.
 */
@AndroidEntryPoint
class MotdDialogFragment : Hilt_MotdDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Any other current dialog, or none, gives null here; the dialog is still built, with an
        // empty body and no link button.
        val motd = (dialogViewModel.currentDialog as? MotdDialogModel)?.motd

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                MyRadarTheme {
                    // LocalUriHandler is a CompositionLocal, so it must be read inside
                    // composition; the link click captures this handler.
                    val uriHandler = LocalUriHandler.current
                    AlertDialog(
                        onDismissRequest = remember(this@MotdDialogFragment) { { onDialogDismissed() } },
                        confirmButton = {
                            textButton(
                                onClick = remember(this@MotdDialogFragment) { { onDialogDismissed() } },
                                content = MotdDialogFragmentComposables.okButtonText
                            )
                        },
                        dismissButton = motd?.contentUrl?.takeIf { it.isNotBlank() }?.let { url ->
                            {
                                // dismissButton is null when the URL is null or blank, and
                                // AlertDialog then draws no second button. This click lambda is
                                // not remembered, so each recomposition makes a new one; it opens
                                // the URL before dismissing.
                                textButton(
                                    onClick = {
                                        uriHandler.openUri(url)
                                        onDialogDismissed()
                                    },
                                    content = MotdDialogFragmentComposables.openLinkButtonText
                                )
                            }
                        },
                        title = MotdDialogFragmentComposables.titleText,
                        text = { Text(text = motd?.content.orEmpty(), color = MyRadarTheme.colorScheme.primary) },
                        tonalElevation = 0.dp,
                    )
                }
            }
        }
    }
}
