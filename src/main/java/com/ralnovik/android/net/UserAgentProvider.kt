/*
 * Builds strings that identify requests. One is a user agent carrying the app's long version code
 * and the Android SDK level. The other is a lowercase BCP 47 language tag taken from the default
 * locale.
 */
package com.ralnovik.android.net

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import java.util.Locale
import logging.Logger

object UserAgentProvider {
    fun getUserAgent(context: Context): String {
        return try {
            val packageName = context.packageName
            val packageInfo = context.packageManager.getPackageInfo(
                packageName, 0
            )
            val version = PackageInfoCompat.getLongVersionCode(packageInfo)
            "MyRadar/$version Android/${Build.VERSION.SDK_INT}"
        } catch (e: PackageManager.NameNotFoundException) {
            // When the package lookup fails, version -1 keeps the user agent in the same format.
            Logger.d(e)
            "MyRadar/-1 Android/${Build.VERSION.SDK_INT}"
        }
    }

    fun getLanguageTag() = Locale.getDefault().toLanguageTag().lowercase().replace("_", "-")

}
