package com.ralnovik.android.myradar.dialog

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.ralnovik.android.myradar.dialog.model.DialogModel
import com.ralnovik.android.myradar.dialog.model.DialogSize
import com.ralnovik.android.myradar.dialog.ui.fragment.createDialogFragment
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * A module responsible for attaching dialog UI to an Activity
 *
 */
class DialogModule(
    private val activity: AppCompatActivity,
) {

    private val viewModel: DialogViewModel by activity.viewModels()

    init {
        activity.lifecycleScope.launch {
            // Collection starts each time the activity reaches RESUMED and is cancelled when it
            // drops below that, so dialogs are only shown while it is in the foreground.
            activity.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel
                    .dialogFlow
                    .collect { model ->
                        // show the dialog
                        Timber.d("Showing dialog: $model")
                        showDialogFragment(model)
                    }
            }
        }
    }

    private fun showDialogFragment(model: DialogModel) {
        val fragment = model.createDialogFragment()

        // A fullscreen dialog is added as an ordinary fragment over the window content. Other
        // sizes are shown as a dialog with the same tag.
        if (model.size == DialogSize.FULLSCREEN) {
            // Display dialog in fullscreen mode
            activity.supportFragmentManager.beginTransaction().apply {
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                // The back stack entry lets a back press pop the fullscreen fragment.
                addToBackStack("dialog_tag")
                add(android.R.id.content, fragment)
                commit()
            }
        } else {
            // Display dialog in normal mode
            fragment.show(activity.supportFragmentManager, "dialog_tag")
        }
    }

    /**
     * Dismissal is routed through the view model's onDialogDismissed rather than touching fragments
     * directly.
     */
    fun dismissCurrent() {
        viewModel.onDialogDismissed()
    }
}
