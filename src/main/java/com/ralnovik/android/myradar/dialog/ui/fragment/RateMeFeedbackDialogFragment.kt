/*
 * Yes builds a mailto intent with a fixed address and an encoded subject, wraps it in a chooser,
 * starts it from the host activity and then dismisses. No only dismisses. Nothing is stored
 * between taps.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.ralnovik.android.myradarpro.R
import logging.Logger as ErrorLogger

/**
* Rate Me dialog that takes users straight to our feedback email.
**/
class RateMeFeedbackDialogFragment : BaseDialogFragment() {
    private fun sendFeedbackEmail() {
        val feedbackIntent = Intent(Intent.ACTION_SENDTO)
        // Uri.encode percent-encodes the subject so its space survives inside the mailto query:
        // "MyRadar Feedback" becomes "MyRadar%20Feedback".
        val uriText = Uri.parse("mailto:feedback@mail.example?subject=" + Uri.encode("MyRadar Feedback"))
        feedbackIntent.data = uriText

        try {
            requireActivity().startActivity(Intent.createChooser(feedbackIntent, "Send feedback..."))
        } catch (ex: ActivityNotFoundException) {
            // When no app can take the intent, the failure is only logged and the user gets no
            // message. The Yes handler still dismisses, because dismiss() runs after this method
            // returns.
            ErrorLogger.log("Can't find activity for URI: ${feedbackIntent.data}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_rate_feedback, container, false)

        view.findViewById<Button>(R.id.btnYesRateFeedback).setOnClickListener {
            sendFeedbackEmail()
            dismiss()
        }

        view.findViewById<Button>(R.id.btnNoRateFeedback).setOnClickListener { dismiss() }

        return view
    }
}
