package com.ralnovik.android.common.auto

import android.annotation.SuppressLint
import android.content.Intent
import androidx.car.app.R
import androidx.car.app.Session
import androidx.car.app.validation.HostValidator
import device.info.AppInfo.isDebuggable
import com.ralnovik.android.common.tectonic.TectonicPlatformBridge
import com.ralnovik.android.tectonic.TectonicRequestDelegateHolder
import javax.inject.Inject

/**
 * [CarAppService] lets the system know what content to provide to the user when the associated
 * MyRadar app is running in the car environment.
 */
class MyRadarCarAppService : Hilt_MyRadarCarAppService() {
    @Inject
    lateinit var autoSession: AutoSession
    @Inject
    lateinit var myRadarTectonicGlobalDelegate: TectonicPlatformBridge

    /**
     * Needed to reference the library's own allowlist array resource.
     */
    @SuppressLint("PrivateResource")
    override fun createHostValidator(): HostValidator =
        if (isDebuggable(this))
            /**
             * Debuggable builds accept any host; other builds accept only hosts in the allowlist.
             */
            HostValidator.ALLOW_ALL_HOSTS_VALIDATOR
        else HostValidator.Builder(this)
            .addAllowedHosts(R.array.hosts_allowlist_sample)
            .build()

    /**
     * The delegate must be set before the session is returned, because the session's screens may
     * issue requests.
     */
    override fun onCreateSession(): Session {
        // initialize that bugger before the autosession gets involved
        TectonicRequestDelegateHolder.delegate = myRadarTectonicGlobalDelegate
        // Always the injected instance, so repeated calls on this service return the same session.
        return autoSession
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }
}
