/*
 * Drives the activation step of photo registration: once its views are bound, it shows the account
 * name and wires three buttons to the inherited view model. A status check shows a loading state
 * until the LiveData from checkActivationStatus emits, then shows either the error state or the
 * status state. Each of the three show...State methods sets the visibility of all four texts and
 * progress bar and the enabled flag of all three buttons, so the last one called fully defines the
 * screen. The views are lateinit and bound in doOnViewCreated, so no other method may run before
 * it.
 */
package com.ralnovik.android.myradar.photos.ui.fragment

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.ralnovik.android.myradar.photos.model.AuthStatus
import com.ralnovik.android.myradar.photos.model.UploadState
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import device.info.AppInfo

class PhotoRegActivateFragment : Hilt_PhotoRegActivateFragment() {

    private lateinit var tvEmail: TextView
    private lateinit var pb: ProgressBar
    private lateinit var btnAuthorize: Button
    private lateinit var btnCheckStatus: Button
    private lateinit var btnCancel: Button
    private lateinit var tvError: TextView
    private lateinit var tvStatus: TextView

    /**
     * Evaluated at most once, on first read; because it is lazy, requireContext only runs when the
     * value is first needed, which here is in doOnViewCreated, when the fragment is attached.
     */
    private val debugBuildLazy = lazy { AppInfo.isDebuggable(requireContext()) }
    private val isDebugBuild by debugBuildLazy

    override val layoutId: Int
        get() = LayoutIds.photoRegActivate

    override fun doOnViewCreated(view: View) {
        tvEmail = view.findViewById(ResourceIds.photoRegActivateEmail)
        pb = view.findViewById(ResourceIds.photoRegActivateProgress)
        btnAuthorize = view.findViewById(ResourceIds.photoRegActivateAuthorizeButton)
        btnCheckStatus = view.findViewById(ResourceIds.photoRegActivateCheckStatusButton)
        btnCancel = view.findViewById(ResourceIds.photoRegActivateCancelButton)
        tvError = view.findViewById(ResourceIds.photoRegActivateError)
        tvStatus = view.findViewById(ResourceIds.photoRegActivateStatus)
        // Starting in the status state leaves all three buttons enabled before any check has run.
        showStatusState()
        tvEmail.text = viewModel.getUsername()
        // The authorize button is only offered on debug builds
        btnAuthorize.isVisible = isDebugBuild
        btnAuthorize.setOnClickListener(::onAuthorizeClick)
        btnCheckStatus.setOnClickListener(::onCheckStatusClick)
        btnCancel.setOnClickListener(::onCancelClick)
    }

    /**
     * Each call registers a new observer on the returned LiveData, tied to the view lifecycle so
     * that it stops receiving updates when the view is destroyed.
     */
    private fun checkStatus() {
        showLoadingState()
        viewModel.checkActivationStatus().observe(viewLifecycleOwner) {
            // UploadIdle is treated as a failed check and shows the error text; any other state
            // shows the status text again.
            when (it) {
                is UploadState.UploadIdle -> showErrorState()
                else -> showStatusState()
            }
        }
    }

    private fun showErrorState() {
        tvEmail.isVisible = true
        pb.isVisible = false
        tvError.isVisible = true
        tvStatus.isVisible = false
        btnAuthorize.isEnabled = true
        btnCheckStatus.isEnabled = true
        btnCancel.isEnabled = true
    }

    private fun showLoadingState() {
        tvEmail.isVisible = false
        pb.isVisible = true
        tvError.isVisible = false
        tvStatus.isVisible = false
        btnAuthorize.isEnabled = false
        btnCheckStatus.isEnabled = false
        btnCancel.isEnabled = false
    }

    private fun showStatusState() {
        tvEmail.isVisible = true
        pb.isVisible = false
        tvError.isVisible = false
        tvStatus.isVisible = true
        btnAuthorize.isEnabled = true
        btnCheckStatus.isEnabled = true
        btnCancel.isEnabled = true
    }

    /**
     * Only the status text changes here; no loading state is shown, and the buttons stay enabled
     * while the request runs.
     */
    private fun onAuthorizeClick(view: View) {
        // The when covers all four AuthStatus values, each mapped to a fixed label.
        viewModel.authorize().observe(viewLifecycleOwner) { response ->
            tvStatus.text = when(response) {
                AuthStatus.AuthRedirect -> "Completed"
                AuthStatus.AuthOk -> "Expired"
                AuthStatus.AuthError -> "Failure"
                AuthStatus.AuthNotFound -> "Not found"
            }
        }
    }

    private fun onCheckStatusClick(view: View) {
        checkStatus()
    }

    /**
     * Only the view model is told to clear the registration; this screen leaves its own views
     * unchanged.
     */
    private fun onCancelClick(view: View) {
        viewModel.clearRegistration()
    }

}
