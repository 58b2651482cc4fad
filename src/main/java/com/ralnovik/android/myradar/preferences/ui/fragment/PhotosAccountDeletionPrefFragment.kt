/*
 * Lets the user delete their photos account. A delete click queues a confirmation dialog.
 * Confirming switches the screen to a loading state while the account view model deactivates the
 * account. On success the content state returns and a second dialog is queued, whose callback
 * leaves the screen; any other result shows the error text. Both view models are activity-scoped,
 * so the dialog queue and account state are shared with other screens of the same activity.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.ralnovik.android.myradar.dialog.model.DeleteAccountDialogModel
import com.ralnovik.android.myradar.dialog.model.PhotosAccountDeletedDialogModel
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel
import com.ralnovik.android.myradar.photos.model.DeactivateAccountResult
import com.ralnovik.android.myradar.photos.viewmodel.PhotosUserAccountViewModel
import dagger.hilt.android.AndroidEntryPoint
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

@AndroidEntryPoint
class PhotosAccountDeletionPrefFragment : Hilt_PhotosAccountDeletionPrefFragment() {

    private val dialogViewModel by activityViewModels<DialogViewModel>()
    private val photosViewModel by activityViewModels<PhotosUserAccountViewModel>()

    /**
     * Assigned in onViewCreated; the state methods read these views and would throw if called
     * before then.
     */
    private lateinit var navController: NavController
    private lateinit var progressBar: ProgressBar
    private lateinit var errorText: TextView
    private lateinit var deleteButton: Button
    private lateinit var cancelButton: Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.photosAccountDeletion, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = findNavController()
        progressBar = view.findViewById(ResourceIds.progressBar)
        errorText = view.findViewById(ResourceIds.errorText)
        deleteButton = view.findViewById(ResourceIds.deleteButton)
        cancelButton = view.findViewById(ResourceIds.cancelButton)

        cancelButton.setOnClickListener(::onCancelClick)
        deleteButton.setOnClickListener(::onDeleteClick)

        // Resets the screen to its idle look each time a view is created: spinner and error
        // hidden, both buttons enabled.
        applyContentState()
    }

    private fun onCancelClick(v: View) {
        navController.popBackStack()
    }

    private fun onDeleteClick(v: View) {
        dialogViewModel.dequeueDialog(DeleteAccountDialogModel {
            applyLoadingState()
            // Runs only after the user confirms; observing with viewLifecycleOwner stops delivery
            // once this view is destroyed, so the callbacks never touch views of a dead layout.
            photosViewModel.deactivateUserAccount().observe(viewLifecycleOwner) { result ->
                if (result is DeactivateAccountResult.Success) {
                    applyContentState()
                    // Once the confirmation dialog is done, leave the deletion screen
                    dialogViewModel.dequeueDialogWithCallback(PhotosAccountDeletedDialogModel()) {
                        // Inclusive, so the account screen goes too and the settings screen it
                        // was opened from becomes visible.
                        navController.popBackStack(ResourceIds.photosUserAccount, true)
                    }
                } else {
                    // Every result other than Success lands here, and the re-enabled buttons let
                    // the user retry or cancel.
                    applyErrorState()
                }
            }
        })
    }

    private fun applyErrorState() {
        progressBar.isGone = true
        errorText.isVisible = true
        deleteButton.isEnabled = true
        cancelButton.isEnabled = true
    }

    private fun applyContentState() {
        progressBar.isGone = true
        errorText.isGone = true
        deleteButton.isEnabled = true
        cancelButton.isEnabled = true
    }

    /**
     * Disabling both buttons keeps the user from leaving or starting a second deactivation while
     * one is running.
     */
    private fun applyLoadingState() {
        progressBar.isVisible = true
        errorText.isGone = true
        deleteButton.isEnabled = false
        cancelButton.isEnabled = false
    }
}
