/*
 * Tracks whether the app runs on a native car connection and handles the fine-location permission
 * request for a car app session. The constructor seeds the connected flag from the automotive
 * system feature and keeps it updated from the CarConnection type LiveData, observed for the
 * lifetime of the given session. requestPermissions returns early when the permission is already
 * held. Otherwise it prompts through the caller's phone callback and the car context's permission
 * request.
 */
package com.ralnovik.android.common.auto.presenter

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager
import androidx.car.app.CarContext
import androidx.car.app.Session
import androidx.car.app.connection.CarConnection
import androidx.lifecycle.LiveData
import logging.Logger

class PermissionsPresenter(
    private val carContext: CarContext,
    session: Session
) {

    // True when running on a native automotive connection
    private var connected: Boolean

    init {
        val carConnection = CarConnection(carContext)
        val type: LiveData<Int> = carConnection.type
        // The session is the lifecycle owner, so LiveData delivers updates only while it is
        // active; any connection type other than native sets the flag to false.
        type.observe(session) { connectionType ->
            Logger.debug("Connection type updated: $connectionType")
            connected = connectionType == CarConnection.CONNECTION_TYPE_NATIVE
        }

        connected = isAutomotive(carContext)
    }

    private val requiredPermissions = listOf(ACCESS_FINE_LOCATION)

    fun hasLocationPermission(): Boolean {
        return carContext.checkSelfPermission(ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    fun isConnected() = connected

    fun isAutomotive(context: CarContext): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)
    }

    fun requestPermissions(
        onGrantPermissionsOnPhone: () -> Unit,
        onPermissionStateChanged: (Boolean) -> Unit
    ) {
        Logger.debug("requestPermissions")
        if (hasLocationPermission()) {
            onPermissionStateChanged(true)
            Logger.debug("Permissions already granted")
            return
        }

        // The caller is told to prompt on the phone before the car-side request starts.
        onGrantPermissionsOnPhone()

        carContext.requestPermissions(requiredPermissions) { _, rejectedPermissions ->
            Logger.debug("requestPermissions, rejectedPermissions: $rejectedPermissions")
            if (rejectedPermissions.isEmpty()) {
                onPermissionStateChanged(true)
            } else {
                onPermissionStateChanged(false)
            }
        }
    }
}
