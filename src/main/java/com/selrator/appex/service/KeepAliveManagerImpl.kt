/*
 * Schedules and cancels a repeating, inexact wall-clock alarm that broadcasts a keep-alive intent,
 * and supplies a Koin module that builds the manager. The module takes the config, exception
 * manager and optional logger from its arguments or from the container. It clamps the repeat
 * interval to at least 15 minutes, with one hour as the default, and can aim the broadcast at an
 * explicit receiver component. schedule() and cancel() both build a broadcast PendingIntent with
 * request code 0 over the same lazily created intent, so cancel targets what schedule registered.
 * Failures on either path go to the exception manager instead of propagating.
 */
package com.selrator.appex.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.core.api.registration.ArityConfig
import com.selrator.appex.logging.ArityLogging
import java.util.concurrent.TimeUnit
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

private class KeepAliveManagerImpl(
    context: Context,
    private val keepAliveInterval: TimeConverter,
    private val receiverComponent: ComponentName?,
    private val logger: ArityLogging?,
    private val exceptionManager: ExceptionManager
) : KeepAliveManager {
    /**
     * The application context is kept so this long-lived manager does not hold on to the
     * shorter-lived context it was given.
     */
    private val applicationContext: Context = context.applicationContext

    companion object {
        const val INTENT_KEEP_ALIVE = "com.selrator.KEEP_ALIVE"
        private const val EXTRA_KEEP_ALIVE_TIME = "event_time"
    }

    /**
     * The intent is created once and shared by both paths. FLAG_INCLUDE_STOPPED_PACKAGES lets the
     * broadcast reach packages in the stopped state, and scheduleIntent writes its time extra into
     * this same instance.
     */
    private val keepAliveIntent by lazy {
        Intent(INTENT_KEEP_ALIVE).apply {
            receiverComponent?.let {
                component = receiverComponent
            }
            addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        }
    }

    private val alarmManager by lazy {
        applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    // Cancels the keep alive alarm and its pending intent
    private fun cancelIntent() {
        try {
            // API levels above R (31 and up) require an explicit mutability flag on a
            // PendingIntent, so FLAG_IMMUTABLE is used there and FLAG_UPDATE_CURRENT on older
            // levels.
            val pendingIntent = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                PendingIntent.getBroadcast(
                    applicationContext, 0, keepAliveIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getBroadcast(
                    applicationContext, 0, keepAliveIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            // This removes the alarm and then invalidates the PendingIntent token itself.
            alarmManager.cancel(pendingIntent)
            pendingIntent.cancel()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    // Sets a repeating alarm that broadcasts the keep alive intent
    private fun scheduleIntent() {
        try {
            // The first trigger comes 30 s after now. For example, scheduling at 1,000,000 ms
            // gives a first trigger at 1,030,000 ms, and the alarm then repeats every
            // keepAliveInterval.
            val keepAliveScheduleTime = System.currentTimeMillis()
            var keepAliveTriggerTime = keepAliveScheduleTime
                .plus(TimeConverter(30, TimeUnit.SECONDS).toMilliseconds().toLong())
            // Scheduling the intent
            keepAliveIntent.putExtra(EXTRA_KEEP_ALIVE_TIME, keepAliveTriggerTime)
            // Despite its name, this holds PendingIntent flags chosen by API level, while the
            // request code stays 0.
            val uniqueRequestId = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            val pendingIntent = PendingIntent.getBroadcast(
                applicationContext, 0, keepAliveIntent, uniqueRequestId
            )
            // RTC uses wall-clock time and does not wake the device, and the inexact variant lets
            // the system batch deliveries. A 15-minute interval is passed as 900,000 ms.
            alarmManager.setInexactRepeating(
                AlarmManager.RTC,
                keepAliveTriggerTime,
                keepAliveInterval.toMilliseconds().toLong(),
                pendingIntent
            )
            // The logger is synced only when one was resolved.
            logger?.sync()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    // Cancels the keep alive alarm.
    override fun cancel() {
        cancelIntent()
    }

    // Schedules the keep alive alarm.
    override fun schedule() {
        scheduleIntent()
    }
}
/**
 * Explicit arguments take precedence over container lookups. When the config or exception manager
 * argument is null, get() must find one in the container.
 */
fun fetchKeepAliveManagerModule(
    arityConfig: ArityConfig? = null,
    exceptionManager: ExceptionManager? = null,
    arityLogging: ArityLogging? = null,
): Module {
    return module {
        single {
            val config = arityConfig ?: get<ArityConfig>()
            val exceptionManager = exceptionManager ?: get<ExceptionManager>()
            // A failing logger lookup is reported, and the manager is then built without a logger.
            val logger: ArityLogging? = try {
                arityLogging ?: getOrNull<ArityLogging>()
            } catch (e: Exception) {
                exceptionManager.notifyExceptionOccurred(e)
                null
            }
            // For example, a configured 5 minutes (300,000 ms) is below 900,000 ms and becomes 15
            // minutes, a null setting becomes one hour, and two hours is kept.
            val defaultKeepAliveInterval = config.keepAliveBroadcastInterval
                ?: TimeConverter(1, TimeUnit.HOURS)
            val multiples15Mins = TimeConverter(15L, TimeUnit.MINUTES)
            val keepAliveInterval = if (defaultKeepAliveInterval.toMilliseconds() <
                multiples15Mins.toMilliseconds()
            ) {
                multiples15Mins
            } else defaultKeepAliveInterval
            val keepAliveReceiverClass = config.keepAliveReceiverClass
            // Without a receiver class the broadcast is matched by its action alone.
            val receiverComponent = if (keepAliveReceiverClass != null) {
                ComponentName(
                    androidContext().applicationContext,
                    keepAliveReceiverClass
                )
            } else null
            KeepAliveManagerImpl(
                androidContext(),
                keepAliveInterval,
                receiverComponent,
                logger,
                exceptionManager
            )
        } bind KeepAliveManager::class
    }
}
