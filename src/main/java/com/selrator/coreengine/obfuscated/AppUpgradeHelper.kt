/*
 * Records the installed app, SDK and device OS level in preferences, and reports whether any of
 * them has changed since the last record. didUpgrade compares three strings from AppInfoProvider,
 * ignoring case, with the values under CURRENT_APP_INFO, CURRENT_SDK_INFO and
 * CURRENT_SDK_CODE_INFO. It then compares Build.VERSION.SDK_INT with CURRENT_OS_INFO.
 * saveCurrentAppInfo writes the same four keys, so until it runs after a change, each didUpgrade
 * call finds the mismatch again and returns true.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import android.os.Build

class AppUpgradeHelper {
    companion object{
        fun didUpgrade(context: Context): Boolean {
            try {
                // The three string checks short-circuit, so the first mismatch skips the later
                // preference reads. When nothing is stored yet, the default is compared, so a
                // first run normally reports a change.
                if (!AppInfoProvider.getAppInfo(context).equals(
                        PreferenceHelper.getFromPreference(
                            context,
                            "CURRENT_APP_INFO",
                            ""
                        ), ignoreCase = true)
                    || !AppInfoProvider.getSdkInfo(context).equals(
                        PreferenceHelper.getFromPreference(
                            context,
                            "CURRENT_SDK_INFO",
                            ""
                        ), ignoreCase = true)
                    || !AppInfoProvider.getSdkCodeInfo(context).equals(
                        PreferenceHelper.getFromPreference(
                            context,
                            "CURRENT_SDK_CODE_INFO",
                            ""
                        ), ignoreCase = true)
                ) {
                    // Reporting a change also resets the stored CREATE_HB_TS timestamp to 0. The
                    // OS-level branch below does the same.
                    PreferenceHelper.putToPreference(context, "CREATE_HB_TS",0L)
                    Logger.logInfo(
                        true,
                        "CoreEngineUtils",
                        "didUpgrade",
                        "returning true"
                    )
                    // If application version name or sdk version name has changed, return true
                    return true

                } else {
                    val sdkVersion = Build.VERSION.SDK_INT
                    // The stored default of 0 is below every Android API level, so a missing entry
                    // counts as a change.
                    val curSdkVersion = PreferenceHelper.getFromPreference(
                        context,
                        "CURRENT_OS_INFO",
                        0
                    )
                    // Only an exact integer mismatch counts. For example, stored 33 against
                    // SDK_INT 34 returns true, while equal values fall through to return false.
                    if (curSdkVersion == null || sdkVersion != curSdkVersion) {
                        // If current OS version is different than stored OS version, return true
                        PreferenceHelper.putToPreference(context, "CREATE_HB_TS",0L)
                        Logger.logInfo(
                            true,
                            "CoreEngineUtils",
                            "didUpgrade",
                            "returning true"
                        )
                        return true
                    }
                }
            } catch (e: Exception) {
                // Any exception from the reads or writes is logged, and the method then falls
                // through to return false, so a failure is reported as no upgrade.
                Logger.logError(
                    true,
                    "CoreEngineUtils",
                    "didUpgrade",
                    "Exception: ${e.localizedMessage}"
                )
            }
            Logger.logInfo(
                "CoreEngineUtils",
                "didUpgrade",
                "returning false"
            )
            return false
        }

        /**
         * Save the current application info into shared preferences
         * @param context Context to access preferences
         * @return `true` if the app info is saved, `false` otherwise
         */
        fun saveCurrentAppInfo(context: Context): Boolean {
            // The keys are written one after another. If one write throws, the later ones are
            // skipped and false is returned.
            try {
                PreferenceHelper.putToPreference(
                    context,
                    "CURRENT_APP_INFO",
                    AppInfoProvider.getAppInfo(context)
                )
                PreferenceHelper.putToPreference(
                    context,
                    "CURRENT_SDK_INFO",
                    AppInfoProvider.getSdkInfo(context)
                )
                PreferenceHelper.putToPreference(
                    context,
                    "CURRENT_SDK_CODE_INFO",
                    AppInfoProvider.getSdkCodeInfo(context)
                )
                // The OS level is stored as an Int, matching the Int default that didUpgrade uses
                // to read it back.
                PreferenceHelper.putToPreference(
                    context,
                    "CURRENT_OS_INFO",
                    Build.VERSION.SDK_INT
                )
                Logger.logInfo(
                    true,
                    "CoreEngineUtils",
                    "saveCurrentAppInfo",
                    "Current app info is saved"
                )
                return true
            } catch (e: Exception) {
                Logger.logError(
                    true,
                    "CoreEngineUtils",
                    "saveCurrentAppInfo",
                    "Exception: ${e.localizedMessage}"
                )
                return false
            }
        }
    }

}
