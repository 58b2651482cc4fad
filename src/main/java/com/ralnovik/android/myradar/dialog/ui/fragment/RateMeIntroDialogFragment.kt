/*
 * Asks whether to go on to the rating step. Yes and No each record the onboarding model as
 * selected, dismiss, and then post a follow-up model to the shared dialog view model:
 * ShowRateMeRatingModel for Yes, RateMeDeclinedModel for No. Remind me later only dismisses, so it
 * neither changes the selection nor posts anything.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ralnovik.android.myradar.dialog.model.DefaultOnboardingDialog
import com.ralnovik.android.myradar.dialog.model.RateMeDeclinedModel
import com.ralnovik.android.myradar.dialog.model.ShowRateMeRatingModel
import com.ralnovik.android.myradarpro.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * RateMe dialog asking whether we should present the user with the RateMeRatingDialog
 */

@AndroidEntryPoint
class RateMeIntroDialogFragment : BaseDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This reads dialogViewModel.model, not currentDialog. When it is not a
        // DefaultOnboardingDialog it is null, and then selectedModel stays unchanged while the
        // follow-up model is still posted.
        val model = dialogViewModel.model as? DefaultOnboardingDialog

        val view = inflater.inflate(R.layout.dialog_rate_intro, container, false)

        // Yes
        view.findViewById<Button>(R.id.btnYesRateIntro).setOnClickListener {
            model?.let {
                // selectedModel is assigned before the post, so it already holds this model when
                // the follow-up is posted.
                dialogViewModel.selectedModel = it
            }
            dismiss()

            dialogViewModel.postModel(ShowRateMeRatingModel())
        }

        // No
        view.findViewById<Button>(R.id.btnNoRateIntro).setOnClickListener {
            model?.let {
                dialogViewModel.selectedModel = it
            }
            dismiss()

            dialogViewModel.postModel(RateMeDeclinedModel())
        }

        // Remind me later
        view.findViewById<TextView>(R.id.tvRemindMeRateIntro).setOnClickListener { dismiss() }

        return view
    }
}
