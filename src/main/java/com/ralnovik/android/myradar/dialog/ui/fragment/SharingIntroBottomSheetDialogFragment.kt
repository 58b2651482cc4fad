/*
 * Shows the share sheet as a bottom sheet and turns either choice into a request for the capture
 * dialog. Whether animation sharing is offered is decided by SharingViewModel, given whether
 * PerStationViewModel has a station code. A choice dismisses this sheet and then asks the
 * activity-scoped DialogViewModel to show a SharingCaptureDialogModel carrying the animation flag.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.dialog.model.SharingCaptureDialogModel
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel
import com.ralnovik.android.myradar.radar.viewmodel.PerStationViewModel
import com.ralnovik.android.myradar.sharing.ui.ShareSheetContent
import com.ralnovik.android.myradar.sharing.viewmodel.SharingViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * The share sheet the toolbar's sharing button opens: share an image of the map, or (when the
 * radar allows it) an animation. Either choice opens the capture dialog.
 */
@AndroidEntryPoint
class SharingIntroBottomSheetDialogFragment : Hilt_SharingIntroBottomSheetDialogFragment() {
    private val sharingViewModel: SharingViewModel by activityViewModels()
    private val perStationViewModel: PerStationViewModel by activityViewModels()
    /**
     * Showing the capture dialog goes through this view model; no capture starts in this sheet.
     */
    private val dialogViewModel: DialogViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Computed once, outside setContent, so a station code that appears later does not
            // change the sheet until its view is recreated.
            val isAnimationSharingAvailable = sharingViewModel.isSharingAllowed(perStationViewModel.hasStationCode())
            setContent {
                MyRadarTheme {
                    ShareSheetContent(
                        isAnimationSharingAvailable = isAnimationSharingAvailable,
                        onShareImgClicked = { capture(isAnimation = false) },
                        onShareAnimationClicked = { capture(isAnimation = true) }
                    )
                }
            }
        }

    private fun capture(isAnimation: Boolean) {
        // The sheet closes first; the capture dialog is then requested with the chosen flag, e.g.
        // false for an image.
        dismiss()
        dialogViewModel.showDialog(SharingCaptureDialogModel(isAnimation))
    }
}
