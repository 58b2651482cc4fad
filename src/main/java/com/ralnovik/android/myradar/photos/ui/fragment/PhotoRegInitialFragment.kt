/*
 * Runs the first registration check as soon as its view is created, showing only the progress bar
 * until checkCurrentRegistrationState emits a state. On UploadSuccess it asks the view model to
 * update the state from the username. On UploadIdle it shows the error text with retry and cancel
 * buttons. Any other state leaves the loading view in place. Retry repeats the same check.
 */
package com.ralnovik.android.myradar.photos.ui.fragment

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.ralnovik.android.myradar.photos.model.UploadState
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class PhotoRegInitialFragment : Hilt_PhotoRegInitialFragment() {

    private lateinit var pb: ProgressBar
    private lateinit var tvError: TextView
    private lateinit var btnTryAgain: Button
    private lateinit var btnCancel: Button

    override val layoutId: Int = LayoutIds.photoRegInitial

    private fun checkStatus() {
        showLoadingState()
        viewModel.checkCurrentRegistrationState().observe(viewLifecycleOwner) {
            when (it) {
                is UploadState.UploadSuccess -> viewModel.updateStateFromUsername()
                is UploadState.UploadIdle -> showErrorState()
                else -> Unit
            }
        }
    }

    private fun onTryAgainClick(view: View) {
        checkStatus()
    }

    private fun onCancelClick(view: View) {
        viewModel.clearRegistration()
    }

    private fun showErrorState() {
        // The progress bar keeps its space in the layout
        pb.visibility = View.INVISIBLE
        tvError.isVisible = true
        btnTryAgain.isVisible = true
        btnCancel.isVisible = true
    }

    /**
     * Hiding both buttons means no second check can start until the current one reports
     * UploadIdle.
     */
    private fun showLoadingState() {
        pb.isVisible = true
        tvError.isVisible = false
        btnTryAgain.isVisible = false
        btnCancel.isVisible = false
    }

    override fun doOnViewCreated(view: View) {
        pb = view.findViewById(ResourceIds.photoRegInitialProgress)
        tvError = view.findViewById(ResourceIds.photoRegInitialError)
        btnTryAgain = view.findViewById(ResourceIds.photoRegInitialTryAgainButton)
        btnCancel = view.findViewById(ResourceIds.photoRegInitialCancelButton)
        btnTryAgain.setOnClickListener(::onTryAgainClick)
        btnCancel.setOnClickListener(::onCancelClick)
        // The check runs only after all four views are bound, because the show...State methods
        // write to them.
        checkStatus()
    }

}
