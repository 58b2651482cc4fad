/*
 * Holds the ordered queue of permission step fragments for one walkthrough and publishes each next
 * step through a LiveData of Navigation. startSequence must run first: it stores the entry point,
 * rebuilds the queue from the step factories and delivers the first step synchronously. Later
 * steps are taken from the head of the queue by postNextFragment. skipSequence empties the queue,
 * so its post is Navigation.Empty, meaning nothing is left to show.
 */
package com.ralnovik.android.myradar.permissions.viewmodel

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.permissions.model.PermissionsEntryPoint
import com.ralnovik.android.myradar.permissions.ui.fragment.ActivityRecognitionFragment
import com.ralnovik.android.myradar.permissions.ui.fragment.BackgroundLocationFragment
import com.ralnovik.android.myradar.permissions.ui.fragment.BatteryOptimizationFragment
import com.ralnovik.android.myradar.permissions.ui.fragment.ForegroundBackgroundLocationFragment
import com.ralnovik.android.myradar.permissions.ui.fragment.ForegroundLocationFragment
import com.ralnovik.android.myradar.permissions.ui.fragment.LocationSettingsFragment
import com.ralnovik.android.myradar.permissions.ui.fragment.NotificationChannelPermissionFragment
import com.ralnovik.android.myradar.permissions.ui.fragment.NotificationSettingsFragment
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import logging.Logger
import app.navigation.Navigation

@HiltViewModel
class PermissionsViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val myRadarLocationProvider: MyRadarLocationProvider,
) : ViewModel() {

    /**
     * Steps still to be shown, head first; each one is removed as it is handed out.
     */
    private val fragmentQueue = ArrayDeque<Fragment>()

    private val fragmentLiveData = MutableLiveData<Navigation>()

    /**
     * Last entry point passed to startSequence; it stays FOREGROUND_ONLY until then.
     */
    var entryPoint = PermissionsEntryPoint.FOREGROUND_ONLY
        private set

    fun skipSequence() {
        clearAndAdvance()
    }

    /**
     * The order is fixed, from location settings to battery optimization. listOfNotNull drops any
     * factory result that is null, so the queue holds only the steps returned for this context and
     * entry point.
     */
    fun createFragments(entryPoint: PermissionsEntryPoint) = listOfNotNull(
        LocationSettingsFragment.create(LocationSettingsFragment.isLocationEnabled(appContext)),
        ForegroundBackgroundLocationFragment.create(appContext),
        ForegroundLocationFragment.create(appContext),
        BackgroundLocationFragment.create(appContext, entryPoint),
        ActivityRecognitionFragment.create(appContext, entryPoint),
        NotificationSettingsFragment.create(appContext, entryPoint),
        NotificationChannelPermissionFragment.create(appContext, entryPoint),
        BatteryOptimizationFragment.create(appContext, entryPoint),
    )

    fun clearAndAdvance() {
        fragmentQueue.clear()
        postNextFragment()
    }

    /**
     * Example: with two steps queued, the first call yields Navigate(first), the second yields
     * Navigate(second), and every call after that yields Navigation.Empty.
     */
    fun getNextFragment(): Navigation {
        val fragment = fragmentQueue.removeFirstOrNull()
            .also { Logger.log("Getting next fragment: $it") }

        return fragment?.let { Navigation.Navigate(it) } ?: Navigation.Empty
    }

    /**
     * All eight checks run before any is consulted, because listOf evaluates every argument. The
     * result is true if at least one check returns true.
     */
    fun hasPendingPermissions(entryPoint: PermissionsEntryPoint) = listOf(
        LocationSettingsFragment.isRequired(LocationSettingsFragment.isLocationEnabled(appContext)),
        ForegroundBackgroundLocationFragment.isRequired(appContext),
        ForegroundLocationFragment.isEligible(appContext),
        BackgroundLocationFragment.isEligible(appContext, entryPoint),
        ActivityRecognitionFragment.isEligible(appContext, entryPoint),
        NotificationSettingsFragment.isRequired(appContext, entryPoint),
        NotificationChannelPermissionFragment.isRequired(appContext, entryPoint),
        BatteryOptimizationFragment.isBatteryOptimizationNeeded(appContext, entryPoint),
    ).any { it }

    /**
     * postValue delivers on the main thread later, so it can be called off the main thread. If
     * several posts happen before delivery, observers see only the last one, though each call
     * still removes a queued step.
     */
    fun postNextFragment() {
        fragmentLiveData.postValue(getNextFragment())
    }

    fun startSequence(entryPoint: PermissionsEntryPoint): LiveData<Navigation> {
        this.entryPoint = entryPoint
        fragmentQueue.clear()
        fragmentQueue.addAll(createFragments(entryPoint))
        Logger.log("Starting sequence with ${fragmentQueue.size} fragments to display")
        // Direct assignment notifies observers at once and must happen on the main thread. If the
        // queue is empty, the first value is Navigation.Empty.
        fragmentLiveData.value = getNextFragment()
        return fragmentLiveData
    }
}
