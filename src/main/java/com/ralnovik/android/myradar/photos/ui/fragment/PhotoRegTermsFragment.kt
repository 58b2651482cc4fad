/*
 * Shows the photo registration terms with tappable links. Accept calls
 * viewModel.setStateInProgress() and cancel calls viewModel.clearRegistration().
 */
package com.ralnovik.android.myradar.photos.ui.fragment

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ralnovik.android.myradar.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PhotoRegTermsFragment : Hilt_PhotoRegTermsFragment() {
    override val layoutId: Int = R.layout.fragment_photo_reg_terms

    override fun doOnViewCreated(view: View) {
        view.findViewById<Button>(R.id.b_pr_terms_accept).setOnClickListener {
            viewModel.setStateInProgress()
        }

        view.findViewById<Button>(R.id.b_pr_terms_cancel).setOnClickListener {
            viewModel.clearRegistration()
        }

        // LinkMovementMethod makes link spans in this TextView respond to taps.
        view.findViewById<TextView>(R.id.vv_pr_terms_clickable_terms_and_conditions).movementMethod = LinkMovementMethod.getInstance()
    }
}
