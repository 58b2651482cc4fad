/*
 * Collects device, app, session and SDK state for logging, SDK configuration and the user agent
 * string. Session ids come from SessionStore, SDK status and locale from ArityProvider, permission
 * checks from PermissionWrapper, and carrier, network and version data from system services. Those
 * services are held in the companion, so every instance shares them. The init block fills them
 * during construction, and the lazy properties read them only on first access, so those properties
 * rely on construction having finished.
 */
package com.selrator.appex.log

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import com.selrator.appex.ArityNotInitializedException
import com.selrator.appex.core.ApplicationStateMonitor
import com.selrator.appex.core.api.common.UserAgent
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.data.SessionStore
import com.selrator.appex.core.extension.filterIllegalChars
import com.selrator.appex.logging.DeviceSnapshot
import com.selrator.appex.provider.ArityProvider
import com.selrator.sdk.config.ConfigurationSetupModel

@SuppressLint("NewApi")
internal class ArityDeviceSnapshot(
        private val context: Context,
        private val provider: ArityProvider,
        private val sessionStore: SessionStore
) :
        DeviceSnapshot, ConfigurationSetupModel, UserAgent {

    /**
     * Shared by all instances: each new instance overwrites these, while lazy values an older
     * instance has already computed keep what they read at that time.
     */
    private companion object {
        private lateinit var telephonyManager: TelephonyManager
        private lateinit var connectivityManager: ConnectivityManager
        private lateinit var packageInfo: PackageInfo
    }

    init {
        telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From Tiramisu on, the PackageInfoFlags overload is used; older releases take the int
        // overload. Both pass no flags.
        packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.applicationContext.packageManager.getPackageInfo(
                context.applicationContext.packageName,
                PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            context.applicationContext.packageManager.getPackageInfo(
                context.applicationContext.packageName,
                0
            )
        }
    }

    /**
     * Unlike most of the properties below, these are read eagerly at construction; the user agent
     * string embeds them.
     */
    override val sdkVersion: String = BuildConfigWrapper.getAritySDKVersion
    override val drivingEngineVersion: String = BuildConfigWrapper.getDrivingEngineVersion

    // Only the listed characters are kept in the user agent.
    private val uaString: String by lazy {
        ("appex($sdkVersion, $drivingEngineVersion); " +
                "android($osVersion, $osApi, $make, $model, $carrier); " +
                "client($appPackage, $appVersion, $appVersionCode);").filterIllegalChars(
                "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789(),;:-."
        )
    }
    /**
     * The first access builds the whole user agent string, which in turn resolves every lazy
     * property it interpolates.
     */
    override val userAgentString: String by lazy { uaString }
    override val make: String by lazy { BuildConfigWrapper.getPhoneManufacturer }
    override val model: String by lazy {  BuildConfigWrapper.getPhoneModel }
    override val carrier: String by lazy { telephonyManager.networkOperatorName }
    override val osVersion: String by lazy { BuildConfigWrapper.getOSVersionString }
    override val osApi: Int by lazy { BuildConfigWrapper.getOSSDKVersion }
    override val appPackage: String by lazy { context.applicationContext.packageName }

    override val appVersion: String by lazy { packageInfo.versionName }
    /**
     * Pie added longVersionCode; below it, the deprecated int versionCode is widened to Long.
     */
    override val appVersionCode: Long by lazy {
        if (BuildConfigWrapper.getOSSDKVersion >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        }
        else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode.toLong()
        }
    }

    /**
     * With no stored session this returns an empty string; getUserId and getDeviceId behave the
     * same way.
     */
    override fun getOrgId(): String {
        return getSession()?.orgId ?: ""
    }

    override fun getUserId(): String {
        return getSession()?.userId ?: ""
    }

    override fun getDeviceId(): String {
        return getSession()?.deviceId ?: ""
    }

    /**
     * Read directly from the store, so unlike the session-based ids it does not depend on a
     * session existing.
     */
    override fun getId(): String {
        return sessionStore.fetchUniqueDeviceIdentifier()
    }

    /**
     * Each call reads the store again, so separate calls to getOrgId, getUserId and getDeviceId
     * may see different sessions if the store changes between them.
     */
    override fun getSession(): DeviceSnapshot.DeviceSession? {
        return sessionStore.fetchSession()?.let {
            DeviceSnapshot.DeviceSession(it.orgId, it.userId, it.deviceId)
        }
    }

    override fun isEnabled(): Boolean {
        return provider.isEnabled()
    }

    override fun isRunning(): Boolean {
        return provider.isRunning()
    }

    override fun isOptedIn(): Boolean {
        return provider.isOptedIn()
    }

    override fun isInATrip(): Boolean {
        return provider.isInTrip()
    }

    override fun getApplicationState(): DeviceSnapshot.ApplicationState {
        return ApplicationStateMonitor.currentState()
    }

    /**
     * The label comes from the metered flag alone, not the transport type, so a metered Wi-Fi
     * network reports "mobile". Without ACCESS_NETWORK_STATE it reports "unknown".
     */
    override fun getNetworkType(): String {
        return if (PermissionWrapper.hasPermission(
                context,
                Manifest.permission.ACCESS_NETWORK_STATE)) {
            if (connectivityManager.isActiveNetworkMetered) {
                "mobile"
            } else {
                "wifi"
            }
        } else {
            "unknown"
        }
    }

    override fun getMotionAndFitnessPermission(): String {
        return try {
            // Below Q, activity recognition is not a runtime permission, so it is reported as
            // "granted". Any exception during the check yields "unknown".
            if (BuildConfigWrapper.getOSSDKVersion >= Build.VERSION_CODES.Q) {
                if (PermissionWrapper.hasPermission(context, Manifest.permission.ACTIVITY_RECOGNITION))
                    "granted"
                else
                    "denied"
            } else {
                "granted"
            }
        } catch (e: Exception) {
            "unknown"
        }
    }

    override fun getLocationPermission(): String {
        return try {
            val hasCoarse = PermissionWrapper.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
            val hasFine = PermissionWrapper.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            val hasBackground = PermissionWrapper.hasBackgroundLocation(context)

            // Background access is considered only when both coarse and fine are granted. For
            // example, coarse plus background without fine still gives "restricted_coarse". Any
            // exception gives "unknown".
            when {
                hasCoarse && hasFine -> {
                    if (hasBackground) {
                        "always"
                    } else {
                        "in_use"
                    }
                }
                hasCoarse -> {
                    "restricted_coarse"
                }
                hasFine -> {
                    "restricted_fine"
                }
                else -> {
                    "denied"
                }
            }
        } catch (e: Exception) {
            "unknown"
        }
    }

    /**
     * Passed straight to the provider; the declared exceptions propagate to the caller.
     */
    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    override fun getLocale(): String {
        return provider.getLocale()
    }
}
