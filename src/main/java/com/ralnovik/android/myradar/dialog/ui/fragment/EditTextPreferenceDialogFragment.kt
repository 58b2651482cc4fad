/*
 * Edits one string preference in a text-field dialog. It reads the current EditTextDialogModel
 * from dialogViewModel, loads the stored value for the model's key from the activity-scoped
 * PrefViewModel, and keeps currentValue in step with every edit. The positive button writes
 * currentValue back under the same key. onCreateDialog initialises the lateinit editText that
 * onStart focuses, so it must run first.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.dialog.model.EditTextDialogModel
import com.ralnovik.android.myradar.prefs.PrefViewModel
import com.ralnovik.android.myradarpro.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EditTextPreferenceDialogFragment : DialogFragmentBase() {

    private val viewModel by activityViewModels<PrefViewModel>()

    private lateinit var editText: EditText
    /**
     * Holds the latest text of the field; the OK button saves this value, not a fresh read of the
     * view.
     */
    private var currentValue: String = ""

    override fun onStart() {
        super.onStart()
        // Clearing these flags lets the dialog's EditText take input focus, and the soft keyboard
        // is asked to show whenever the window does.
        dialog?.window?.run {
            clearFlags(FLAG_NOT_FOCUSABLE or FLAG_ALT_FOCUSABLE_IM)
            setSoftInputMode(SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }

        // Request focus and show soft keyboard automatically
        editText.requestFocus()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val editTextDialogModel = dialogViewModel.currentDialog as? EditTextDialogModel
        // A missing model or blank key skips the preference read and starts the field empty.
        currentValue = editTextDialogModel?.key?.ifBlank { null }
            ?.let { prefKey -> viewModel.getString(prefKey, "") }
            ?: ""

        val drawingView = View.inflate(context, R.layout.dialog_edit_text, null)

        editText = drawingView.findViewById(R.id.etDialog)

        editText.setText(currentValue)
        // Puts the cursor after the existing text.
        editText.setSelection(currentValue.length)

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                currentValue = editable.toString()
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        return AlertDialog.Builder(context)
            .setTitle(editTextDialogModel?.title ?: "")
            .setMessage(editTextDialogModel?.message ?: "")
            .setView(drawingView)
            .setNegativeButton(R.string.generic_cancel) { _, _ -> dismiss() }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                editTextDialogModel?.key?.ifBlank { null }?.let {
                    viewModel.setString(it, currentValue)
                }
            }
            .create()
    }
}
