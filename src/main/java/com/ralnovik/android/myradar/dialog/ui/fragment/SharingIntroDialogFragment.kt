/*
 * Offers two sharing choices and reports how the dialog ended to the toolbar view model. Tapping
 * the image posts SharingChoiceDialogModel(false). Tapping the animation posts
 * SharingChoiceDialogModel(true), but only when sharing is available for the current station;
 * otherwise the animation group is hidden. The responded flag lets onDismiss tell a choice apart
 * from any other dismissal, and only the latter calls onSharingIntroDismissed.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.dialog.model.SharingChoiceDialogModel
import com.ralnovik.android.myradar.radar.viewmodel.PerStationViewModel
import com.ralnovik.android.myradar.sharing.viewmodel.SharingViewModel
import com.ralnovik.android.myradar.toolbar.viewmodel.ToolbarViewModel
import com.ralnovik.android.myradarpro.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SharingIntroDialogFragment : BaseDialogFragment() {
    /**
     * activityViewModels returns the host activity's instances, so the station and the sharing
     * state are the ones the activity holds.
     */
    private val sharingViewModel: SharingViewModel by activityViewModels()
    private val toolbarViewModel: ToolbarViewModel by activityViewModels()
    private val perStationViewModel: PerStationViewModel by activityViewModels()

    /**
     * Each choice sets this before calling dismiss(), so it is already true whenever onDismiss
     * runs.
     */
    private var responded: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_sharing_intro, container, false)

        // Image
        view.findViewById<ImageView>(R.id.imvImageSharingIntro).setOnClickListener {
            responded = true
            dismiss()
            dialogViewModel.postModel(SharingChoiceDialogModel(false))
        }

        // Animation
        view.findViewById<Group>(R.id.groupAnimationSharingIntro).apply {
            // Availability is checked once, when the view is created, and is not rechecked while
            // the dialog stays open.
            if (sharingViewModel.isSharingAvailable(perStationViewModel.currentStation)) {
                view.findViewById<ImageView>(R.id.imvAnimationSharingIntro).setOnClickListener {
                    responded = true
                    dismiss()
                    dialogViewModel.postModel(SharingChoiceDialogModel(true))
                }
            } else {
                // Setting a Group to GONE hides all of its referenced views, including the
                // animation image, which then has no click listener.
                visibility = View.GONE
            }
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including a return from the background, not only when the
        // dialog is first shown.
        toolbarViewModel.onSharingIntroClosed()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // responded stays false for a back press, an outside tap or any dismissal other than the
        // two taps. In those cases onSharingIntroDismissed runs before super.onDismiss.
        if (!responded) toolbarViewModel.onSharingIntroDismissed()
        super.onDismiss(dialog)
    }
}
