/*
 * Asks the user to exempt the app from battery optimizations through the system request screen,
 * then moves the sequence on based on the state found afterward. The companion returns null for
 * the FOREGROUND_ONLY entry point or when the exemption is already in place. The launcher
 * registered in onCreate ignores the activity result itself. Instead it re-reads PowerManager,
 * advancing when the app is now exempt and skipping otherwise.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradarpro.R.drawable as WidgetDrawableIds
import com.ralnovik.android.myradar.permissions.model.PermissionsEntryPoint
import com.ralnovik.android.util.isBatteryOptimizationIgnored
import logging.Logger

class BatteryOptimizationFragment : Hilt_BatteryOptimizationFragment() {

    companion object {
        fun create(
            context: Context,
            entryPoint: PermissionsEntryPoint
        ): BatteryOptimizationFragment? =
            if (isBatteryOptimizationNeeded(context, entryPoint)) BatteryOptimizationFragment() else null

        /**
         * Example: entry point FOREGROUND_ONLY returns false without querying the system. Any
         * other entry point returns true only while optimizations still apply, and that value is
         * logged.
         */
        fun isBatteryOptimizationNeeded(context: Context, entryPoint: PermissionsEntryPoint) =
            when (entryPoint) {
                PermissionsEntryPoint.FOREGROUND_ONLY -> {
                    false
                }
                else -> {
                    (!context.isBatteryOptimizationIgnored())
                        .also { Logger.log("isNotIgnoringBatteryOptimizations: $it") }
                }
            }
    }

    /**
     * Lazy, so requireContext runs on first use after the fragment is attached rather than at
     * construction, where it would throw.
     */
    val powerManager by lazy { requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager }
    private val packageName by lazy { requireContext().packageName }

    override val imageResId: Int
        get() = WidgetDrawableIds.batteryOptimizationImage
    override val rationaleResId: Int
        get() = StringRes.batteryOptimizationRationale
    override val titleResId: Int
        get() = StringRes.batteryOptimizationTitle

    private lateinit var batteryOptimizationLauncher: ActivityResultLauncher<Intent>

    /**
     * Read fresh on each access, so it reflects any change the user made on the settings screen.
     */
    private val isIgnoringBatteryOptimizations
        get() = powerManager.isIgnoringBatteryOptimizations(packageName)

    override fun onContinueClick() {
        // The package URI names this app, so the request targets this app's exemption.
        val intent = Intent(
            Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
            Uri.parse("package:${requireContext().packageName}")
        )

        batteryOptimizationLauncher.launch(intent)
    }

    override fun onNoThanksClick() {
        skipSequence()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        batteryOptimizationLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (isIgnoringBatteryOptimizations) {
                    advanceSequence()
                } else {
                    skipSequence()
                }
            }
    }
}
