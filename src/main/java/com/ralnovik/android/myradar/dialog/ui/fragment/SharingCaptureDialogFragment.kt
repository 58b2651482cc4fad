/*
 * Starts a screenshot or animation capture in the activity-scoped SharingViewModel on first
 * creation and renders that view model's state with CapturingDialogContent. A second observer
 * waits for a SharingEvent.Ready, starts its intent and dismisses. Dismissal outside a
 * configuration change clears the capture state.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.sharing.SharingEvent
import com.ralnovik.android.myradar.sharing.ui.CapturingDialogContent
import com.ralnovik.android.myradar.sharing.viewmodel.SharingViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Captures the map (a screenshot, or an animation when ARG_ANIMATION is set) and shows the
 * capture's progress; once the file is ready it hands its share intent to the system and closes.
 */
@AndroidEntryPoint
class SharingCaptureDialogFragment : Hilt_SharingCaptureDialogFragment() {
    /**
     * Activity-scoped, so the capture and its state outlive this dialog's recreation.
     */
    private val sharingViewModel: SharingViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated dialog keeps the capture already running.
        if (savedInstanceState == null) {
            // The flag is set only by newInstance; requireArguments() throws if the fragment was
            // built without arguments.
            if (requireArguments().getBoolean(ARG_ANIMATION)) sharingViewModel.captureAnimation()
            else sharingViewModel.captureScreenshot()
        }
    }

    /**
     * No composition strategy is set here, so the ComposeView keeps its default disposal behavior.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MyRadarTheme {
                    // The state is null until the view model emits, and nothing is drawn until
                    // then.
                    val sharingEvent by sharingViewModel.getState().observeAsState(null)
                    // The close button calls dismiss() directly, which goes through onDismiss
                    // below and clears the state.
                    sharingEvent?.let { CapturingDialogContent(it, onCloseDialogClicked = { dismiss() }) }
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A Ready state still held by the view model is delivered again to a recreated view's
        // observer, so the share intent can start after a rotation too.
        sharingViewModel.getState().observe(viewLifecycleOwner) { event ->
            if (event is SharingEvent.Ready) {
                startActivity(event.intent)
                // Dismissing right after starting the share intent also clears the state, because
                // the activity is not changing configuration.
                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Skipped while the activity is changing configuration, so the recreated dialog finds the
        // running capture and its state.
        if (activity?.isChangingConfigurations != true) sharingViewModel.clearCaptureState()
        super.onDismiss(dialog)
    }

    companion object {
        private const val ARG_ANIMATION = "sharing_capture_animation"

        /**
         * The animation flag reaches onCreate only through these arguments, which survive
         * recreation.
         */
        fun newInstance(isAnimation: Boolean) = SharingCaptureDialogFragment().apply {
            arguments = bundleOf(ARG_ANIMATION to isAnimation)
        }
    }
}
