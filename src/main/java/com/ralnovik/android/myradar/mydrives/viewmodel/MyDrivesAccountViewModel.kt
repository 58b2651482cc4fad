/*
 * Runs an opt-in/opt-out screen flow as a queue of FlowStep values and publishes the current step
 * through events. onOptInChanged fills the queue. Next, cancel and primary clicks take steps off
 * the front of the queue. States from the provider's events are turned into result steps, added to
 * the queue and shown at once through onNextBtnClicked. The step last posted to eventState decides
 * which branch a click takes, and ShowOptOutWarning is the one step that reverses them.
 */
package com.ralnovik.android.myradar.mydrives.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.flow.AppInitState
import app.flow.FlowStep
import com.ralnovik.android.myradar.mydrives.MyDrivesProvider
import com.ralnovik.android.util.hasAllRequiredPermissions
import kotlinx.coroutines.launch
import logging.Logger

class MyDrivesAccountViewModel(
    val context: Context,
    private val myDrivesProvider: MyDrivesProvider,
) : ViewModel() {

    private val eventState = MutableLiveData<FlowStep>()
    val events: LiveData<FlowStep> = eventState

    private val optOutSteps = listOf(
        FlowStep.ShowStartScreen,
        FlowStep.ShowDataConsentScreen,
        FlowStep.RequestPermissions,
        FlowStep.ShowOptInProgress,
    ).filterNot {
        // The permission step is dropped only if permissions are already granted when the view
        // model is built. For example, with all permissions granted the list is start, data
        // consent, then opt-in progress.
        it == FlowStep.RequestPermissions &&
                context.hasAllRequiredPermissions()
    }

    private val optInSteps = listOf(
        FlowStep.ShowOptOutWarning,
        FlowStep.ShowOptOutProgress,
    )

    /**
     * The init collector and the click handlers share this queue, and an empty queue makes both
     * click handlers post CancelFlow.
     */
    private val eventQueue : ArrayDeque<FlowStep> = ArrayDeque()

    init {
        viewModelScope.launch {
            myDrivesProvider.events.collect { initState ->
                val nextState = when (initState) {
                    is AppInitState.Initializing -> {
                        FlowStep.ShowOptOutSuccess
                    }
                    is AppInitState.InitializationSuccess -> {
                        FlowStep.ShowOptInSuccess
                    }
                    is AppInitState.InitializationFailure -> {
                        FlowStep.ShowOptInFailure
                    }
                    else -> null
                }
                // Other init states map to null and leave the queue and the screen unchanged.
                nextState?.let {
                    eventQueue.addLast(it)
                    onNextBtnClicked()
                }
            }
        }
    }

    fun onCancelBtnClicked() {
        // While the warning is shown, cancel moves on to the next queued step and opts the
        // provider out if it is still opted in.
        val nextEvent = if (eventState.value == FlowStep.ShowOptOutWarning) { // opt out flow
            (eventQueue.removeFirstOrNull() ?: FlowStep.CancelFlow).also {
                if (myDrivesProvider.isOptedIn()) {
                    // Required permissions are missing
                    if (!context.hasAllRequiredPermissions()) {
                        myDrivesProvider.notifyOptedOut()
                    } else {
                        // User manually opted out
                        myDrivesProvider.optOut()
                    }
                }
            }
        } else { // opt in flow
            FlowStep.CancelFlow
        }

        Logger.d("On cancel btn clicked, next event: $nextEvent")
        eventState.postValue(nextEvent)
    }

    fun onNextBtnClicked() {
        val nextEvent = if (eventState.value == FlowStep.ShowOptOutWarning) { // opt out flow
            FlowStep.CancelFlow
        } else {
            (eventQueue.removeFirstOrNull() ?: FlowStep.CancelFlow).also {
                // Reaching the progress step starts provider initialization, and its result comes
                // back as a queued step through the collector in init.
                if (it is FlowStep.ShowOptInProgress) {
                    myDrivesProvider.initialize()
                }
            }
        }
        Logger.d("On next btn clicked, next event: $nextEvent")
        eventState.postValue(nextEvent)
    }

    fun onPrimaryBtnClicked() {
        // If permissions are missing, the primary button acts as cancel.
        if (context.hasAllRequiredPermissions()) onNextBtnClicked() else onCancelBtnClicked()
    }

    fun onOptInChanged(isOptedIn: Boolean) {
        // Clearing first drops any steps left over from an earlier flow.
        eventQueue.clear()
        eventQueue.addAll(
            if (isOptedIn) optInSteps else optOutSteps
        )
        onNextBtnClicked()
    }
}
