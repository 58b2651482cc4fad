/*
 * Decides and requests the location and activity permissions the app needs, and classifies the
 * current state of each. Launcher registration helpers wrap AndroidX Activity Result contracts;
 * since that is registerForActivityResult, they must run while the caller is being created.
 * Results from the system dialog first record every returned permission as requested through
 * PermissionRequestState, then hand the caller the granted ones. getPermissionStatus reads that
 * recorded history to tell a permanently denied permission from one never asked, so it relies on
 * requests going through these launchers. Results from the app settings screen carry no grant
 * data, so those paths recheck the live permission state instead.
 */
package com.ralnovik.android.util

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralnovik.android.myradar.prefs.PrefViewModel
import com.ralnovik.android.util.PermissionStatus.DISABLED
import com.ralnovik.android.util.PermissionStatus.GRANTED
import com.ralnovik.android.util.PermissionStatus.NOT_ASKED
import com.ralnovik.android.util.PermissionStatus.PREVIOUSLY_DENIED
import timber.log.Timber

val foregroundPermissions = arrayOf(
    ACCESS_COARSE_LOCATION,
    ACCESS_FINE_LOCATION
)

val backgroundPermissions = foregroundPermissions + ACCESS_BACKGROUND_LOCATION

/**
 * Fixed once at file initialisation: on Android 10 and later it adds background location and
 * activity recognition, otherwise only the two foreground location permissions.
 */
val requiredPermissions =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        backgroundPermissions + ACTIVITY_RECOGNITION
    else foregroundPermissions

fun ActivityResultCaller.registerSystemPermissionLauncher(
    prefViewModel: PrefViewModel,
    onPermissionResult: (Collection<String>) -> Unit
) = registerForActivityResult(RequestMultiplePermissions()) {
    onSystemPermissionsResult(onPermissionResult, prefViewModel, it)
}

private fun onSystemPermissionsResult(
    onPermissionResult: (Collection<String>) -> Unit,
    prefViewModel: PrefViewModel,
    result: Map<String, Boolean>
) {
    // Every returned key is marked requested, denied ones included, before filtering; for {COARSE:
    // true, FINE: false} the callback receives [COARSE], and an empty result gives an empty list.
    result.entries.onEach {
        PermissionRequestState.markPermissionRequested(prefViewModel, it.key)
    }.filter {
        it.value
    }.map {
        it.key
    }.also {
        Timber.d("Permissions granted from system: ${it}")
    }.let(onPermissionResult)
}

fun ActivityResultCaller.registerMultiplePermissionsLauncher(
    prefViewModel: PrefViewModel,
    onPermissionResult: (Boolean) -> Unit
) = registerForActivityResult(RequestMultiplePermissions()) {
    onMultiplePermissionsResult(onPermissionResult, prefViewModel, it)
}

private fun onMultiplePermissionsResult(
    onPermissionResult: (Boolean) -> Unit,
    prefViewModel: PrefViewModel,
    result: Map<String, Boolean>
) {
    // Meant for one permission at a time; any other result size logs and returns without calling
    // the callback.
    if (result.size != 1) {
        Timber.w("Improper size of returned permissions: $result.size")

        return
    }

    // Marking happens before filtering, so a denied permission is still recorded as requested for
    // getPermissionStatus.
    val permissions = result.entries.onEach {
        PermissionRequestState.markPermissionRequested(prefViewModel, it.key)
    }.filter {
        it.value
    }.map {
        it.key
    }.also {
        Timber.d("Permissions granted from system: ${it}")
    }

    // report whether any permission was granted
    onPermissionResult(permissions.isNotEmpty())
}

fun ActivityResultCaller.registerSinglePermissionFromSettings(
    context: Context?,
    permissionRequested: String,
    onPermissionResult: (Boolean) -> Unit
) = registerForActivityResult(StartActivityForResult()) {
    onSinglePermissionSettingsResult(context, permissionRequested, onPermissionResult, it)
}

private fun onSinglePermissionSettingsResult(
    context: Context?,
    permissionRequested: String,
    onPermissionResult: (Boolean) -> Unit,
    result: ActivityResult
) {
    // The returned ActivityResult is ignored; the grant is read again from the system, and a null
    // context reports not granted.
    val permissionGranted = context?.isPermissionGranted(permissionRequested) ?: false
    Timber.d("Permission %s granted from settings: $permissionGranted", permissionRequested)

    onPermissionResult(permissionGranted)
}

fun ActivityResultCaller.registerMultiplePermissionsFromSettings(
    context: Context?,
    permissionsRequested: List<String>,
    onPermissionResult: (Collection<String>) -> Unit
) = registerForActivityResult(StartActivityForResult()) {
    onMultiplePermissionsSettingsResult(permissionsRequested, onPermissionResult, context, it)
}

private fun onMultiplePermissionsSettingsResult(
    permissionsRequested: List<String>,
    onPermissionResult: (Collection<String>) -> Unit,
    context: Context?,
    result: ActivityResult
) {
    // Checks each requested permission live and keeps those now granted, in request order; a null
    // context yields an empty list.
    val permissions = permissionsRequested.map {
        it to (context?.isPermissionGranted(it) ?: false)
    }.filter {
        it.second
    }.map {
        it.first
    }.also {
        Timber.d("Permissions granted from settings: ${it}")
    }

    onPermissionResult(permissions)
}

fun ActivityResultLauncher<Array<String>>.launchPermission(permission: String) = launch(arrayOf(permission))

fun ActivityResultLauncher<Array<String>>.launchPermissions(
    permissions: List<String>
) = launch(permissions.toTypedArray())

/**
 * Only DISABLED blocks, so GRANTED, PREVIOUSLY_DENIED and NOT_ASKED all count as allowed.
 */
fun Fragment.isPermissionAllowed(
    prefViewModel: PrefViewModel,
    permission: String
) = getPermissionStatus(prefViewModel, permission).also {
    Timber.d("Checking permission status: $permission -> $it")
} != DISABLED

/**
 * Also requires the app to be exempt from battery optimisation, so granting every permission alone
 * is not enough.
 */
fun Context.hasAllRequiredPermissions() = requiredPermissions.all { isPermissionGranted(it) } &&
        isBatteryOptimizationIgnored()

fun Context.isBatteryOptimizationIgnored() =
    (getSystemService(Context.POWER_SERVICE) as PowerManager)
        .isIgnoringBatteryOptimizations(packageName)
        .also {
            Timber.d("isIgnoringBatteryOptimizations: $it")
        }

/**
 * Order matters: the rationale flag is false both before a first request and after a permanent
 * denial, so a false flag plus a recorded request means DISABLED, while no record means NOT_ASKED.
 */
fun Fragment.getPermissionStatus(
    prefViewModel: PrefViewModel,
    permission: String
) = when {
    hasPermission(permission) -> GRANTED
    shouldShowRequestPermissionRationale(permission) -> PREVIOUSLY_DENIED
    PermissionRequestState.isPermissionRequested(prefViewModel, permission) -> DISABLED
    else -> NOT_ASKED
}

/**
 * A fragment without a context, e.g. one not attached, reports the permission as missing.
 */
fun Fragment.hasPermission(permission: String) =
    context?.let { ContextCompat.checkSelfPermission(it, permission) == PERMISSION_GRANTED } ?: false

fun Context.isPermissionGranted(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PERMISSION_GRANTED

fun ActivityResultLauncher<Intent>.launchAppSettings(context: Context) = launch(createAppSettingsIntent(context))

/**
 * The package URI points the details settings screen at this app.
 */
fun createAppSettingsIntent(context: Context): Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
    data = Uri.fromParts("package", context.packageName, null)
}

fun Context.hasForegroundLocation() =
    isPermissionGranted(ACCESS_COARSE_LOCATION) || isPermissionGranted(ACCESS_FINE_LOCATION)

fun Fragment.hasForegroundLocation() =
    hasPermission(ACCESS_COARSE_LOCATION) || hasPermission(ACCESS_FINE_LOCATION)

/**
 * Below Android 10 there is no separate background permission, so foreground location alone is
 * enough there.
 */
val Context.hasBackgroundLocation: Boolean
    get() = hasForegroundLocation() &&
            ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) || isPermissionGranted(ACCESS_BACKGROUND_LOCATION))
