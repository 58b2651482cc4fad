package com.ralnovik.android.myradar.forecast.ui

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ralnovik.android.myradar.mydrives.model.MyDrivesCommute
import com.ralnovik.android.myradar.mydrives.viewmodel.ArityViewModel
import com.ralnovik.android.util.hasAllRequiredPermissions
import app.flow.AppInitState
import app.flow.LaunchState

class MyDrivesViewController(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val arityViewModel: ArityViewModel,
    private val onUpdateState: (LaunchState) -> Unit,
    private val onRetrieveMyDriveCommutesResult: (Result<List<MyDrivesCommute>?>) -> Unit,
) {
    init {
        // Nothing is observed until the owner first resumes.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                with(arityViewModel) {
                    // Only a successful initialization reports Done, and the opt-in branch below
                    // may override it in the same callback.
                    state.observe(lifecycleOwner) { appInitState ->
                        onUpdateState(if (appInitState is AppInitState.InitializationSuccess) LaunchState.Done
                        else LaunchState.Active)

                        // Opted-in users get Pending and then commutes if every required
                        // permission is held, otherwise Idle.
                        if (arityViewModel.isEnabledAndOptedIn()) {
                            if (context.hasAllRequiredPermissions()) {
                                onUpdateState(LaunchState.Pending)

                                retrieveAllUserCommutes().observe(lifecycleOwner) { onRetrieveMyDriveCommutesResult(it) }
                            } else {
                                onUpdateState(LaunchState.Idle)
                            }
                        }
                    }
                }
            }
        })
    }
}
