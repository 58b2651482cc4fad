/*
 * Links an activity's airports view model to its dialog view model. Once the activity is created,
 * each non-null airport selection opens an onboarding dialog with the airport's name, or an empty
 * name if it has none. The dialog callback opens the flight view only while airports are enabled.
 */
package com.ralnovik.android.myradar.aviation

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.ralnovik.android.myradar.aviation.viewmodel.AirportsViewModel
import com.ralnovik.android.myradar.dialog.model.AirportsOnboardingDialogModel
import com.ralnovik.android.myradar.dialog.viewmodel.DialogViewModel

class AirportsModule(private val activity: AppCompatActivity) {

    val airportsViewModel by activity.viewModels<AirportsViewModel>()
    private val dialogViewModel by activity.viewModels<DialogViewModel>()

    init {
        activity.lifecycleScope.launchWhenCreated {
            // The activity is the lifecycle owner, so the observer is removed when the activity is
            // destroyed.
            airportsViewModel.selectedAirportLiveData.observe(activity) {
                it ?: return@observe
                dialogViewModel.showDialogWithCallback(AirportsOnboardingDialogModel(it.name.orEmpty())) {
                    if (airportsViewModel.isAirportsEnabled()) airportsViewModel.onViewFlightsSelected()
                }
            }
        }
    }
}
