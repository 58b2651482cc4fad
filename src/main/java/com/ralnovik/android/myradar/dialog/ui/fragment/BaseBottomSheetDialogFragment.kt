/*
 * Reports dialog visibility to the activity-scoped DialogViewModel, calling onDialogShown on start
 * and onDialogDismissed on stop, so moving to the background also counts as dismissed.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel

open class BaseBottomSheetDialogFragment : Hilt_BaseBottomSheetDialogFragment() {
    private val viewModel: DialogViewModel by activityViewModels()
    override fun onStart() {
        super.onStart()
        viewModel.onDialogShown()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onDialogDismissed()
    }
}
