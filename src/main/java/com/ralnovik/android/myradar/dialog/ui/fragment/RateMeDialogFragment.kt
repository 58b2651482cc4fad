/*
 * Drives all three rate-me steps with one fragment whose step comes from DialogKind.fromModel on
 * the current dialog, falling back to Intro when that yields null. From Intro, the negative button
 * asks dialogViewModel to show RateMeFeedbackDialogModel and the positive button
 * RateMeRatingDialogModel, so each step is a separate dialog. In Rating the positive button opens
 * the store page; in Feedback it opens an email chooser. Each of these clicks ends in
 * onDialogDismissed(), and onStart reports a screen view named after the step.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.dialog.kind.DialogKind
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.dialog.model.RateMeFeedbackDialogModel
import com.ralnovik.android.myradar.dialog.model.RateMeRatingDialogModel
import com.ralnovik.android.myradar.dialog.ui.composables.RateMeDialogView
import dagger.hilt.android.AndroidEntryPoint
import logging.Logger
import util.DimensionUtils
import javax.inject.Inject
import com.ralnovik.android.myradarpro.R.string as StringRes

/**
 * The three rate-me steps in one dialog: the intro asks whether the user likes the app; yes leads to
 * the rating step (the store page), no to the feedback step (an email).
 */
@AndroidEntryPoint
class RateMeDialogFragment : Hilt_RateMeDialogFragment() {
    /**
     * Hilt injects this when the fragment attaches; it is used only in onStart.
     */
    @Inject lateinit var analytics: Analytics

    /**
     * Recomputed on each access from whatever dialog is current at that moment.
     */
    private val kind: DialogKind
        get() = DialogKind.fromModel(dialogViewModel.currentDialog) ?: DialogKind.Intro

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Copied to a local so the callbacks keep the step that was current when the view was
        // built; the Intro clicks show the next step before dismissing, and a fresh read then
        // would already see that step.
        val kind = kind

        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                MyRadarTheme {
                    RateMeDialogView(
                        rateMeDialogType = kind,
                        onRemindLaterClicked = { onDialogDismissed() },
                        onNegativeBtnClicked = {
                            if (kind == DialogKind.Intro) dialogViewModel.showDialog(RateMeFeedbackDialogModel())
                            onDialogDismissed()
                        },
                        onPositiveBtnClicked = {
                            when (kind) {
                                // The next step is requested before this dialog is dismissed.
                                DialogKind.Intro -> dialogViewModel.showDialog(RateMeRatingDialogModel())
                                DialogKind.Rating -> openStore()
                                DialogKind.Feedback -> sendFeedbackEmail()
                            }
                            onDialogDismissed()
                        }
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Reads kind again rather than the local from onCreateView, so the screen name follows the
        // dialog that is current when the fragment starts.
        analytics.trackScreenView(
            when (kind) {
                DialogKind.Intro -> "Rate Me Intro"
                DialogKind.Rating -> "Rate Me Rating"
                DialogKind.Feedback -> "Rate Me Feedback"
            }
        )
    }

    /**
     * Builds a store URI from this app's package name and starts an ACTION_VIEW intent for it.
     */
    private fun openStore() {
        val pkg = requireActivity().packageName
        // A build check chooses between two store URI schemes; both carry the same package name.
        val uri = if (DimensionUtils.isAmazonBuild()) {
            Uri.parse("amzn://apps/android?p=$pkg")
        } else {
            Uri.parse("market://details?id=$pkg")
        }
        // If no installed app handles the URI, a long toast is shown instead of letting
        // ActivityNotFoundException end the app.
        try {
            requireActivity().startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(requireContext(), StringRes.dialog_rate_market_launch_failed, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI offers only apps that handle mailto; the subject is
     * URI-encoded so its spaces survive in the URI.
     */
    private fun sendFeedbackEmail() {
        val feedbackIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:feedback@mail.example?subject=" + Uri.encode("MyRadar Feedback"))
        }
        try {
            // Goes through a chooser. A missing handler is only logged, and the user gets no
            // message.
            requireActivity().startActivity(Intent.createChooser(feedbackIntent, "Send feedback..."))
        } catch (ex: ActivityNotFoundException) {
            Logger.log("Can't find activity for URI: ${feedbackIntent.data}")
        }
    }
}
