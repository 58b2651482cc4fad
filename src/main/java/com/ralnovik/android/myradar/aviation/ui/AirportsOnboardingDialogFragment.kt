/*
 * Airports onboarding dialog: after inflation it shows the airport name and plays an animation
 * when the current dialog model is the airports kind, then wires three buttons. Close just
 * dismisses; never-show first marks that model as shown in the dialog repository; confirm first
 * disables airports in the activity-scoped view model.
 */
package com.ralnovik.android.myradar.aviation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.aviation.viewmodel.AirportsViewModel
import com.ralnovik.android.myradar.dialog.model.AirportsOnboardingDialogModel
import com.airbnb.lottie.LottieAnimationView
import dagger.hilt.android.AndroidEntryPoint
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

@AndroidEntryPoint
class AirportsOnboardingDialogFragment : Hilt_AirportsOnboardingDialogFragment() {

    /**
     * Activity-scoped, so this is the same instance that any other fragment of the host activity
     * receives.
     */
    private val airportsViewModel by activityViewModels<AirportsViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(LayoutIds.airportsOnboardingDialog, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (dialogViewModel.currentDialog as? AirportsOnboardingDialogModel)?.let {
            view.findViewById<TextView>(ResourceIds.airportName).text = it.fullAirportName
            view.findViewById<LottieAnimationView>(ResourceIds.airportsAnimation).playAnimation()
        }
        view.findViewById<View>(ResourceIds.closeButton).setOnClickListener(::onCloseClicked)
        view.findViewById<View>(ResourceIds.neverShowButton).setOnClickListener(::onNeverShowClicked)
        view.findViewById<View>(ResourceIds.confirmButton).setOnClickListener(::onConfirmClicked)
    }

    private fun onCloseClicked(view: View) = dismiss()

    private fun onNeverShowClicked(view: View) {
        (dialogViewModel.currentDialog as? AirportsOnboardingDialogModel)?.let {
            // Skipped for other model types, yet the dialog is still dismissed.
            dialogViewModel.dialogRepository.markAsShown(it)
        }
        dismiss()
    }

    private fun onConfirmClicked(view: View) {
        airportsViewModel.disableAirports()
        dismiss()
    }
}
