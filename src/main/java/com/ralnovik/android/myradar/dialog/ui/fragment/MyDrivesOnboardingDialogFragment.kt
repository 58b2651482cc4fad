/*
 * Shows a full-size bordered dialog that introduces My Drives with a title, a message and two
 * buttons, all from string resources. The primary button starts MyDrivesAccountActivity with
 * isUserAccountOptedIn set to false and then dismisses. The link button and the container's own
 * dismiss callback only call onDialogDismissed(). The window background is cleared so the bordered
 * composable alone sets the dialog's look.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.common.ui.MaximizedDialogBordered
import com.ralnovik.android.myradar.common.ui.linkButton
import com.ralnovik.android.myradar.common.ui.primaryButton
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.mydrives.ui.activity.MyDrivesAccountActivity
import com.ralnovik.android.myradarpro.R.string as StringRes

/**
 * Introduces My Drives; the positive button starts the My Drives opt-in flow.
 */
class MyDrivesOnboardingDialogFragment : BaseDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The DialogFragment has already built its Dialog by the time onCreateView runs; the
        // transparent drawable removes the window's default background. When the fragment has no
        // dialog the call is skipped.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                MyRadarTheme {
                    // The first argument is the container's dismiss callback; it goes to the same
                    // onDialogDismissed() as the link button.
                    MaximizedDialogBordered({ onDialogDismissed() }) {
                        // Vertical scroll keeps every element reachable on short screens; the
                        // padding comes after verticalScroll, so it lies inside the scrolled
                        // content and scrolls with it.
                        Column(
                            modifier = Modifier
                                .verticalScroll(rememberScrollState())
                                .padding(horizontal = 24.dp, vertical = 48.dp)
                        ) {
                            // Title and message fill the width and are centered; the message's 16
                            // dp top padding separates it from the title.
                            Text(
                                text = stringResource(StringRes.mydrives_onboarding_title),
                                modifier = Modifier.fillMaxWidth(),
                                textAlign = TextAlign.Center,
                                style = MyRadarTheme.textStyles.title
                            )
                            Text(
                                text = stringResource(StringRes.mydrives_onboarding_message),
                                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                                textAlign = TextAlign.Center,
                                style = MyRadarTheme.textStyles.body
                            )
                            // The account activity is started before the dismiss call, passing
                            // isUserAccountOptedIn = false; 32 dp of top padding sets this button
                            // apart from the message.
                            primaryButton(
                                onClick = {
                                    MyDrivesAccountActivity.start(requireContext(), isUserAccountOptedIn = false)
                                    onDialogDismissed()
                                },
                                modifier = Modifier.fillMaxWidth().padding(top = 32.dp)
                            ) {
                                Text(text = stringResource(StringRes.mydrives_onboarding_positive_button))
                            }
                            // Declining only dismisses; nothing else is recorded or started here.
                            linkButton(
                                onClick = { onDialogDismissed() },
                                modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
                            ) {
                                Text(text = stringResource(StringRes.mydrives_onboarding_negative_button))
                            }
                        }
                    }
                }
            }
        }
    }
}
