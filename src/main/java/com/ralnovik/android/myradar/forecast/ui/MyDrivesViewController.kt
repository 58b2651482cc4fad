/*
 * Turns the MyDrives initialization state into LaunchState updates and commute results for a
 * caller, tied to a lifecycle owner. The constructor only registers a lifecycle observer. All work
 * starts on resume, when a fresh observer of arityViewModel.state is installed.
 */
package com.ralnovik.android.myradar.forecast.ui

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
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
        // Nothing is observed until the owner first resumes. Each resume replaces the earlier
        // observer, so the state is checked again (e.g. for permissions granted meanwhile) once.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            private var stateObserver: Observer<AppInitState>? = null

            override fun onResume(owner: LifecycleOwner) {
                stateObserver?.let(arityViewModel.state::removeObserver)
                with(arityViewModel) {
                    // For each emission, first reports Done on InitializationSuccess and Active
                    // otherwise. When the feature is enabled and opted in, a second call then
                    // overrides it with Pending or Idle. For example, success with permissions
                    // granted gives Done, then Pending.
                    stateObserver = Observer<AppInitState> { appInitState ->
                        onUpdateState(if (appInitState is AppInitState.InitializationSuccess) LaunchState.Done
                        else LaunchState.Active)

                        if (arityViewModel.isEnabledAndOptedIn()) {
                            if (context.hasAllRequiredPermissions()) {
                                onUpdateState(LaunchState.Pending)

                                // Each qualifying emission requests and observes a new commute
                                // result. It passes that result, success or failure, to the caller
                                // unchanged.
                                retrieveAllUserCommutes().observe(lifecycleOwner) { onRetrieveMyDriveCommutesResult(it) }
                            } else {
                                onUpdateState(LaunchState.Idle)
                            }
                        }
                    }.also { state.observe(lifecycleOwner, it) }
                }
            }
        })
    }
}
