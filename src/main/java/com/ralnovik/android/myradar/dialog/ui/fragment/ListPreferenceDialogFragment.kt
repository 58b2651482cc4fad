/*
 * Shows a single-choice list dialog for a preference described by the current ListDialogModel.
 * Entry keys are the stored values and entry values are the labels shown. Picking a row writes its
 * key to PrefViewModel and closes the dialog.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.dialog.model.ListDialogModel
import com.ralnovik.android.myradar.prefs.PrefViewModel
import com.ralnovik.android.myradarpro.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ListPreferenceDialogFragment : DialogFragmentBase() {

    private val viewModel by activityViewModels<PrefViewModel>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val listDialogModel = dialogViewModel.currentDialog as? ListDialogModel

        val entries = listDialogModel?.entries

        val entryValues = entries?.values?.toTypedArray()

        // Position of the key equal to the model's current value, e.g. keys [a, b, c] with value b
        // gives 1; no match gives -1, so nothing is preselected.
        val currentIndex = entries?.keys?.withIndex()
            ?.firstOrNull { (_, value) -> value == listDialogModel?.value }
            ?.index ?: -1

        return AlertDialog.Builder(context)
            .setTitle(listDialogModel?.title ?: "")
            .setSingleChoiceItems(entryValues, currentIndex) { _, which ->
                listDialogModel?.let { dialogModel ->
                    val itemValue = dialogModel.entries?.keys?.elementAtOrNull(which)

                    if (itemValue != null) viewModel.setString(dialogModel.key, itemValue)
                }

                // Runs on every tap, including a tap whose key could not be found.
                dismiss()
            }
            .setNegativeButton(R.string.generic_cancel, null)
            .create()
    }
}
