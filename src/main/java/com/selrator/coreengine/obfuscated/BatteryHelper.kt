/*
 * Reads battery and power state through the sticky battery-changed broadcast and PowerManager, and
 * judges whether the battery level meets minimums taken from the "automotiveTripStop" event
 * configuration. Every function lives on the companion object as @JvmStatic. Two values are cached
 * in preferences: the last read level, which is returned when no battery broadcast is available,
 * and a charging flag that setChargingStatus writes and isCharging reads.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.content.Context.POWER_SERVICE
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.PowerManager
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStopConfig
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * This utility class provides static functions to check the state of the
 * battery
 * */

internal class BatteryHelper {

    companion object BatteryMonitor {
        /**
         * Helper function to set charging status of the device to the shared preference
         */
        @JvmStatic
        fun setChargingStatus(context: Context, chargingStatus: Boolean) {
            // isCharging reads this same key, so the flag reflects what callers last reported, not
            // the live battery state.
            PreferenceHelper.putToPreference(context, "BatteryChargingStatus", chargingStatus)
            return
        }

        @JvmStatic
        fun getBatteryLevel(context: Context): Int {
            // A null receiver registers nothing; the call just returns the last sticky
            // ACTION_BATTERY_CHANGED intent, or null when none is available.
            val batteryStatus = context.registerReceiver(
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            )
            return if (batteryStatus != null) {
                val level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                // Float division keeps the fraction: level 45 and scale 50 give 45 / 50.0 * 100 =
                // 90.0, which toInt then truncates, so 89.9 would become 89; integer division
                // would give 0.
                val batteryPct = level / scale.toFloat() * 100
                val batteryLevel = batteryPct.toInt()
                // The level is cached on every successful read so the else branch can return the
                // last known value.
                PreferenceHelper.putToPreference(context, "BatteryLevel", batteryLevel)
                batteryLevel
            } else {
                Logger.logDetailed(
                    true, "BATT_UTS", "getBatteryLevel",
                    "Fetching battery level from the preference.If null, returning a default value :5"
                )
                // Returns the last cached level, or 5 when none was ever stored.
                return PreferenceHelper.getFromPreference(context, "BatteryLevel", 5) as Int
            }
        }

        @JvmStatic
        fun getBatteryOptimizationState(context: Context): Int {
            // Returns 1 when the app is not exempt from battery optimizations and 0 when it is.
            var fineStatus = 0
            val packageName = context.packageName
            val powerManager = context.getSystemService(POWER_SERVICE) as PowerManager
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                fineStatus = 1
            }
            return fineStatus
        }


        @JvmStatic
        fun isChargerConnected(context: Context): Boolean {
            try {
                val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                val batteryStatus = context.registerReceiver(null, ifilter)
                if (batteryStatus != null) {
                    // Are we charging / charged?
                    val status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                    // Full is treated like charging; the plug type is not read.
                    val isCharging =
                        status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL

                    return isCharging

                }
            } catch (e: Exception) {
                // A thrown exception or a null battery intent both end in false.
                Logger.log("BATT_UTS", "isChargerConnected : Exception : " + e.localizedMessage)
            }
            return false
        }

        @JvmStatic
        fun getDeviceIdleState(context: Context): Int {
            var deviceIdle = 0

            val pm = context.getSystemService(POWER_SERVICE) as PowerManager

            if (pm.isDeviceIdleMode) {
                deviceIdle = 1
            }
            return deviceIdle
        }

        @JvmStatic
        fun isPowerSaveModeOn(context: Context): Boolean {
            var powerSaverStatus = false
            // Power saver is only queried outside PROD; in PROD this returns false without
            // touching PowerManager or the log file.
            if (CoreEngineEnvironmentHolder.isNonProd()) {
                val powerManager = context.getSystemService(POWER_SERVICE) as PowerManager
                val iSPowerSaveMode: Boolean = powerManager.isPowerSaveMode

                Logger.logDetailed(
                    true,
                    "BATT_UTS",
                    "isPowerSaveModeCheck",
                    "Battery saver mode turned : $iSPowerSaveMode"
                )

                // Both branches append the same line to the file; the only difference is the
                // returned flag.
                if (iSPowerSaveMode) {
                    powerSaverStatus = true
                    CommonUtils.appendToFile(
                        "Battery saver mode turned : $iSPowerSaveMode" + "\n",
                        context
                    )
                } else {
                    CommonUtils.appendToFile(
                        "Battery saver mode turned : $iSPowerSaveMode" + "\n",
                        context
                    )
                }
            }
            return powerSaverStatus
        }

        @JvmStatic
        fun resetChargingStatus(context: Context) {
            setChargingStatus(context, false)
        }

        @JvmStatic
        fun isCharging(context: Context): Boolean {
            // Cached flag from setChargingStatus, false if never set; isChargerConnected reads the
            // live state.
            return PreferenceHelper.getFromPreference(
                context,
                "BatteryChargingStatus", false
            ) as Boolean
        }

        @JvmStatic
        @JvmOverloads
        fun isBatterySafe(context: Context, batteryLevel: Int = getBatteryLevel(context)): Boolean {
            // A level of 0 counts as safe and skips the configuration lookup entirely.
            if (batteryLevel == 0) {
                return true
            }
            val eventConfig: JsonElement? =
                EventConfigRepository.instance.getEvent("automotiveTripStop")?.eventConfig
            var batteryConfigModel: AutomotiveTripStopConfig? = null
            if (eventConfig != null) {
                try {
                    // ignoreUnknownKeys lets extra fields in the stored JSON pass; any decoding
                    // failure leaves the model null, which is handled like no configuration.
                    batteryConfigModel = Json { ignoreUnknownKeys = true }
                        .decodeFromJsonElement<AutomotiveTripStopConfig>(eventConfig)
                } catch (ex: java.lang.Exception) {
                    // an unreadable configuration is treated as a missing one
                }
            }

            return if (batteryConfigModel != null) {
                // Thresholds are stored as fractions and scaled to percent: 0.2 becomes 20, and
                // 0.155 becomes 15 because toInt truncates 15.5.
                val minBatteryLevelWhileCharging =
                    (batteryConfigModel.minBatteryLevelWhileCharging * 100).toInt()
                val minBatteryLevelWhileUnPlugged =
                    (batteryConfigModel.minBatteryLevelWhileUnPlugged * 100).toInt()

                val isChargerConnected = isChargerConnected(context)
                if (isChargerConnected) {
                    // The comparison is inclusive: level 20 against a threshold of 20 is safe, 19
                    // is not.
                    if (batteryLevel >= minBatteryLevelWhileCharging) {
                        true
                    } else {
                        Logger.debug(
                            "BATT_UTS", "isBatterySafe charger connected",
                            "UNSAFE! current: " + batteryLevel + ", " +
                                    "getMinBatteryLevelWhileCharging: " +
                                    batteryConfigModel.minBatteryLevelWhileCharging
                        )
                        false
                    }
                } else {
                    if (batteryLevel >= minBatteryLevelWhileUnPlugged) {
                        true
                    } else {
                        Logger.debug(
                            "BATT_UTS", "isBatterySafe charger not connected",
                            "UNSAFE! current: " + batteryLevel + ", " +
                                    "getMinBatteryLevelWhileUnPlugged: " +
                                    batteryConfigModel.minBatteryLevelWhileUnPlugged
                        )
                        false
                    }
                }
            } else {
                Logger.log(
                    "BATT_UTS", "isBatterySafe",
                    "No event configuration found for automotiveTripStop"
                )
                // Without a usable configuration the battery is always reported as safe.
                true
            }
        }
    }

}
