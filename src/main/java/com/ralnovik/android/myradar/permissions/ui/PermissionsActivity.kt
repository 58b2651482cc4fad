/*
 * The activity runs the permission screens for one entry point, which arrives as an ordinal in the
 * intent extras. If the view model reports nothing pending, the activity finishes at once.
 * Otherwise it follows the view model's navigation events. Each Navigate event swaps the shown
 * fragment. The Empty event ends the flow and, for notification and widget starts, queues a
 * forecast update before finishing.
 */
package com.ralnovik.android.myradar.permissions.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.ralnovik.android.myradar.app.services.forecast.notification.QuickLookNotificationUpdater
import com.ralnovik.android.myradar.app.services.forecast.worker.ForecastWorker
import com.ralnovik.android.myradar.permissions.model.PermissionsEntryPoint
import com.ralnovik.android.myradar.permissions.viewmodel.PermissionsViewModel
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.util.isBatteryOptimizationIgnored
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import logging.Logger
import app.navigation.Navigation
import com.ralnovik.android.myradarpro.R.anim as AnimIds
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

/**
 * Shows the permission screens that the view model asks for, for the given entry point.
 */
@AndroidEntryPoint
class PermissionsActivity : Hilt_PermissionsActivity() {

    /**
     * The field is assigned in onCreate before anything else reads it. onResume and
     * endPermissionFlow both depend on that assignment.
     */
    private lateinit var entryPoint: PermissionsEntryPoint

    private val viewModel by viewModels<PermissionsViewModel>()

    @Inject
    lateinit var prefRepository: PrefRepository

    companion object {
        /**
         * createExtras, start and onCreate all use this key, and its value is always an entry
         * point ordinal.
         */
        private const val KEY = "entry_point"

        /**
         * The bundle uses the same key and ordinal encoding that onCreate decodes.
         */
        fun createExtras(entryPoint: PermissionsEntryPoint): Bundle {
            val bundle = Bundle()
            bundle.putInt(KEY, entryPoint.ordinal)
            return bundle
        }

        fun start(context: Context, entryPoint: PermissionsEntryPoint) {
            Logger.debug("Starting PermissionsActivity with entry point: $entryPoint")
            val intent = Intent(context, PermissionsActivity::class.java)
            intent.putExtra(KEY, entryPoint.ordinal)
            context.startActivity(intent)
        }
    }

    private fun endPermissionFlow() {
        Logger.debug("Ending activity")
        // NOTIFICATION and WIDGET queue the same forecast update, and every other entry point just
        // finishes.
        when (entryPoint) {
            PermissionsEntryPoint.NOTIFICATION -> ForecastWorker.enqueueUpdate(
                this,
                prefRepository,
                "Update after permission flow"
            )
            PermissionsEntryPoint.WIDGET -> ForecastWorker.enqueueUpdate(
                this,
                prefRepository,
                "Update after permission flow"
            )
            else -> {}
        }
        finish()
    }

    private fun replaceFragment(nextFragment: Fragment) {
        Logger.debug("Replacing fragment: $nextFragment")
        supportFragmentManager.beginTransaction().apply {
            // Custom animations apply only to operations added after them, so they are set before
            // replace.
            setCustomAnimations(AnimIds.enter, AnimIds.exit)
            replace(ResourceIds.fragmentContainer, nextFragment)
            commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityPermissions)

        // A missing extra falls back to MYDRIVES. An unknown ordinal such as 9 becomes
        // FOREGROUND_ONLY in fromOrdinal.
        val entryPoint = intent
            ?.getIntExtra(KEY, PermissionsEntryPoint.MYDRIVES.ordinal)
            ?: PermissionsEntryPoint.MYDRIVES.ordinal

        this.entryPoint = PermissionsEntryPoint.fromOrdinal(entryPoint)

        // The return skips starting the sequence and registering the observer.
        if (!viewModel.hasPendingPermissions(this.entryPoint)) {
            Logger.error("Permissions activity started for no reason")
            finish()
            return
        }

        // Navigate events replace the shown fragment, and Empty ends the flow through
        // endPermissionFlow.
        val navigationEventObserver = viewModel.startSequence(this.entryPoint)
        navigationEventObserver.observe(this) {
            Logger.debug("Event received: $it")
            when (it) {
                is Navigation.Navigate -> replaceFragment(it.nextFragment)
                is Navigation.Empty -> endPermissionFlow()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Nothing more happens while the app is already exempt from battery optimization.
        if (this.isBatteryOptimizationIgnored()) {
            return
        }

        // Only widget and notification starts cancel the battery optimization notification, and
        // other entry points return without doing anything.
        when (entryPoint) {
            PermissionsEntryPoint.WIDGET,
            PermissionsEntryPoint.NOTIFICATION ->
                QuickLookNotificationUpdater.cancelBatteryOptimizationNotification(
                    this,
                    "from PermissionsActivity, onResume"
                )
            else -> return
        }
    }
}
