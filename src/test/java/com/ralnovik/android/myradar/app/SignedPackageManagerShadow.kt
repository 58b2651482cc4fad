package com.ralnovik.android.myradar.app

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.graphics.drawable.Drawable
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowApplicationPackageManager
import org.robolectric.shadows.ShadowSigningInfo

/**
 * Host setting (robolectric.properties), not app code: a device's package manager reports the installed APK's
 * signing certificate, Robolectric's keeps none (PackageInfoCompat.getSignatures then fails on a null
 * signingInfo). Each package asked for its signing certificates gets one signature, made from its name.
 * A device's package manager also gives each installed package's icon (the one its manifest names, else the
 * default icon); Robolectric's knows only icons that a test sets and throws NameNotFoundException for the rest.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class SignedPackageManagerShadow : ShadowApplicationPackageManager() {

    @Implementation
    override fun getPackageInfo(packageName: String, flags: Int): PackageInfo? =
        super.getPackageInfo(packageName, flags)?.apply {
            if (flags and PackageManager.GET_SIGNING_CERTIFICATES != 0 && signingInfo == null) {
                signingInfo = SigningInfo().also {
                    Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(Signature(packageName.toByteArray())))
                }
            }
        }

    @Implementation
    override fun getApplicationIcon(packageName: String): Drawable? =
        try {
            super.getApplicationIcon(packageName)
        } catch (notSet: PackageManager.NameNotFoundException) {
            val packageManager = RuntimeEnvironment.getApplication().packageManager
            packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager)
        }
}
