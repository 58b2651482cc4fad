/*
 * Reads app, installer and device facts from an Android Context and keeps a per-install device
 * GUID in preferences. Most package queries go through the getPackageInfo extension, which picks
 * the call that fits the running API level. The version, signature and debuggable checks build on
 * that lookup. Store detection starts from getInstallerPackageName2: isAmazonInstall and
 * isPlayStoreInstall compare its result, and isAmazonDevice combines them with the manufacturer.
 * Failed lookups are caught and turned into defaults such as an empty string, 0 or false.
 */
package device.info

import android.app.ActivityManager
import android.app.UiModeManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.util.toHexString
import timber.log.Timber
import java.util.UUID

object AppInfo {

    /**
     * Hex of the first signing signature, or null when none is returned; a failed package lookup
     * gives an empty string instead.
     */
    fun getSignatureHash(context: Context): String? = try {
        PackageInfoCompat.getSignatures(context.packageManager, context.packageName).firstOrNull()?.toByteArray()?.toHexString()
    } catch (e: PackageManager.NameNotFoundException) {
        Timber.d(e)
        ""
    }

    /**
     * PackageInfoCompat reads the long version code in a way that also works on older API levels;
     * a failed lookup gives 0.
     */
    fun getVersionCode(context: Context): Long = try {
        context.packageManager.getPackageInfo(context.packageName).run { PackageInfoCompat.getLongVersionCode(this) }
    } catch (e: PackageManager.NameNotFoundException) {
        Timber.d(e)
        0L
    }

    @JvmStatic
    fun getVersionName(context: Context): String = try {
        context.packageManager?.getPackageInfo(context.packageName)?.versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /**
     * Returns the stored device GUID, generating and storing a new one (without dashes) if none is stored yet.
     */
    fun PrefRepository.getOrCreateDeviceGuid(): String = getStringOrDefault(
        "device_guid", ""
    ).takeIf { it.isNotEmpty() } ?: UUID.randomUUID().toString().replace("-", "").also {
        // Storing the generated GUID makes later calls return the same value instead of creating a
        // new one.
        putString("device_guid", it)
    }

    /**
     * runCatching turns any exception into null, so callers treat a failed lookup like an unknown
     * installer.
     */
    fun getInstallerPackageName2(context: Context): String? = runCatching {
        // getInstallSourceInfo exists only from API 30 (R); older versions fall back to the
        // deprecated call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.packageManager
                .getInstallSourceInfo(context.packageName)
                .installingPackageName
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getInstallerPackageName(context.packageName)
        }
    }.getOrNull()

    /**
     * memoryClass is the per-app heap limit in megabytes.
     */
    fun getMemoryClass(context: Context): Int =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).memoryClass

    /**
     * The default flags of 0 ask for basic package info with no extra fields.
     */
    fun PackageManager.getPackageInfo(packageName: String, flags: Int = 0): PackageInfo {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the flags must be wrapped in PackageInfoFlags, so the int is widened to
            // a long.
            getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
        } else {
            @Suppress("DEPRECATION") getPackageInfo(packageName, flags)
        }
    }

    /**
     * True only when the camera service lists at least one camera id; a missing service or an
     * access exception gives false.
     */
    @JvmStatic
    fun hasCamera(context: Context): Boolean = try {
        (context.getSystemService(Context.CAMERA_SERVICE) as? CameraManager)
            ?.cameraIdList?.let { it.isNotEmpty() } ?: false
    } catch (e: CameraAccessException) {
        false
    }

    /**
     * For example, a device whose manufacturer is Amazon but whose installer is
     * com.android.vending gives false.
     */
    fun isAmazonDevice(context: Context) = isAmazonInstall(context) || (
            Build.MANUFACTURER.equals("Amazon", ignoreCase = true) && !isPlayStoreInstall(context)
            )

    @JvmStatic
    fun isDebuggable(context: Context): Boolean = try {
        // Tests the FLAG_DEBUGGABLE bit; a null package manager, package info or application info
        // gives false.
        context.packageManager?.getPackageInfo(context.packageName)?.applicationInfo?.flags
            ?.let { flags -> (flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 } ?: false
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun isEnterpriseVersion(context: Context) = context.packageName == "com.ralnovik.android.myradarenterprise"
    /**
     * Substring match, so any installer name that contains com.amazon counts; a null installer
     * gives false.
     */
    fun isAmazonInstall(context: Context) = getInstallerPackageName2(context)?.contains("com.amazon") ?: false
    fun isPlayStoreInstall(context: Context) = "com.android.vending" == getInstallerPackageName2(context)

    @JvmStatic
    fun isProVersion(context: Context) = context.packageName == "com.ralnovik.android.myradarpro"

    @JvmStatic
    fun isTelevision(context: Context): Boolean =
        (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
}
