package com.selrator.appex.core.api.registration

import android.app.Notification
import android.content.BroadcastReceiver
import com.selrator.appex.core.api.driving.DrivingEngineConfig
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.logging.LoggingProvider
import java.util.concurrent.TimeUnit

/**
 * Container for configuration data used during SDK initialization. Data contained within this
 * class does not have default values enforced automatically.
 *
 * @property drivingEngineConfig The configuration object for configuring the
 * behavior of the driving engine.
 * Please see [DrivingEngineConfig] for details.
 * @property httpCache An [ArityHttpCache] object which will enable a cache in the HTTP client that
 * is internal to Mobility.
 * @property keepAliveBroadcastInterval The interval, as a [TimeConverter] object, used to set timer to awake the device
 * and check if device still driving in case worker was stopped due to low memory and blocked places.
 * Please give value which is longer than 10 minutes.
 * @property tripRecordingNotification A [Notification] to display when a trip is being recorded.
 * This Notification will display until the trip is completed.
 * @property tripDetectedNotification A [Notification] to display when driving has been detected but
 * a trip has not started. These will be displayed until the beginning of a trip.
 * @property keepAliveReceiverClass The [BroadcastReceiver] class that receives the keep alive broadcast
 * sent by the SDK.
 * @property enableLogging Sets whether the SDK will log to the platform.
 * @property logExceptionsInRealtime Sets whether the SDK will log exceptions in real-time.
 * @property logSyncInterval The interval, as a [TimeConverter] object, used to sync logs
 * with the platform. Please give a value of at least 15 minutes.
 * @property loggingProvider The [LoggingProvider] object used by the SDK to log data.
 *
 * @see [TimeConverter]
 * @see [DrivingEngineConfig]
 */
class ArityConfig private constructor(
    val drivingEngineConfig: DrivingEngineConfig?,
    val httpCache: ArityHttpCache?,
    val keepAliveBroadcastInterval: TimeConverter?,
    val tripRecordingNotification: Notification?,
    val tripDetectedNotification: Notification?,
    val keepAliveReceiverClass: Class<out BroadcastReceiver>?,
    val enableLogging: Boolean,
    val logExceptionsInRealtime: Boolean,
    val logSyncInterval: TimeConverter?,
    val loggingProvider: LoggingProvider?
) {
    /**
     * Builder for a [ArityConfig] Object.
     */
    class Builder {
        /**
         * Builder fields start as null or false, and build() passes them through unchanged, so any
         * option never set reaches ArityConfig as null or false with no fallback applied.
         */
        private var tripRecordingNotification: Notification? = null
        private var tripDetectedNotification: Notification? = null
        private var drivingEngineConfig: DrivingEngineConfig? = null
        private var httpCache: ArityHttpCache? = null
        private var keepAliveBroadcastInterval: TimeConverter? = null
        /**
         * Stored as realtimeExceptionLogging but passed to the constructor's
         * logExceptionsInRealtime parameter. build() maps the fields by position, so keep its
         * argument order matched to the constructor.
         */
        private var realtimeExceptionLogging: Boolean = false
        private var keepAliveReceiverClass: Class<out BroadcastReceiver>? = null
        private var enableLogging = false
        private var logSyncInterval: TimeConverter? = null
        /**
         * Passed to ArityConfig as loggingProvider.
         */
        private var logger: LoggingProvider? = null

        /**
         * Sets whether the SDK will log exceptions in real-time. Optional. Defaults to `false`.
         *
         * @param logExceptionsInRealtime A boolean specifying if exceptions will
         * be logged in real-time.
         */
        fun isLogExceptionsInRealtime(logExceptionsInRealtime: Boolean): Builder =
            apply { this.realtimeExceptionLogging = logExceptionsInRealtime }

        /**
         * Sets whether the SDK will log to the platform. Optional.
         * By default, logging data is not sent to the platform.
         *
         * @param isEnabled A boolean specifying if logging will be enabled.
         */
        fun isLoggingEnabled(isEnabled: Boolean): Builder =
            apply { this.enableLogging = isEnabled }

        /**
         * Sets the [Notification] to display when driving has been detected but a trip has not
         * started.
         *
         * @param notification A [Notification] to display when driving has been
         * detected but a trip has not started.
         */
        fun setDetectedNotification(notification: Notification?) =
            apply { this.tripDetectedNotification = notification }

        /**
         * Returns a [ArityConfig] object built with the appropriate data.
         *
         * @return A [ArityConfig] object.
         */
        fun build() =
            ArityConfig(
                drivingEngineConfig,
                httpCache,
                keepAliveBroadcastInterval,
                tripRecordingNotification,
                tripDetectedNotification,
                keepAliveReceiverClass,
                enableLogging,
                realtimeExceptionLogging,
                logSyncInterval,
                logger
            )

        /**
         * Sets the behavior of the driving engine to be determined by
         * the contents of [DrivingEngineConfig].
         * For more information about these configuration values, please see [DrivingEngineConfig]
         *
         * @param drivingEngineConfig A [DrivingEngineConfig] object.
         *
         * @see [DrivingEngineConfig]
         */
        fun setDrivingEngineConfig(drivingEngineConfig: DrivingEngineConfig?) =
            apply {
                // Passing null clears a previously set config, because the setter assigns without
                // checking.
                this.drivingEngineConfig = drivingEngineConfig
            }

        /**
         * Sets the [ArityHttpCache] object which enables a cache in the HTTP client used by Mobility.
         * This cache will be used to facilitate offline capabilities when device is unable to
         * communicate with the network.
         *
         * @param cache An [ArityHttpCache] instance to be used by Mobility.
         */
        fun setHttpCache(cache: ArityHttpCache?) =
            apply { this.httpCache = cache }

        /**
         * Sets the interval that should be used by SDK to check driving state and
         * handle case if previous driving state was failed due to low memory.
         * Interval will set only if value is at least 11 minutes.
         *
         * @param interval A [TimeConverter] duration object
         * to be used for interval of checking driving state.
         */
        fun setKeepAliveInterval(interval: TimeConverter) =
            apply {
                // Intervals under 11 minutes are ignored rather than clamped. For example, 10
                // minutes leaves whatever was set before, and if nothing valid was ever set the
                // field stays null.
                if (interval.toMinutes() >= 11) {
                    // Only a later call with at least 11 minutes can replace this value; a shorter
                    // interval can never overwrite it.
                    this.keepAliveBroadcastInterval = interval
                }
            }

        /**
         * Sets the keep alive broadcast event receiver to handle it with external side.
         *
         * @param clazz A [Class] instance of the receiver.
         */
        fun setKeepAliveReceiverClass(clazz: Class<out BroadcastReceiver>?) =
            apply {
                // Null clears any receiver class set earlier.
                this.keepAliveReceiverClass = clazz
            }

        /**
         * Sets the [LoggingProvider] object used by the SDK to log data. Optional.
         *
         * @param provider A [LoggingProvider] instance to be used by Mobility for logging.
         */
        fun setLoggingProvider(provider: LoggingProvider?) =
            apply {
                // Null clears any provider set earlier.
                this.logger = provider
            }

        /**
         * Sets the interval that should be used by SDK to initiate automatic logging sync with the platform.
         * Values below 15 minutes are replaced by 15 minutes. Optional.
         *
         * @param interval A [TimeConverter] duration object
         * to be used for logging sync interval with platform.
         */
        fun setLoggingSyncInterval(interval: TimeConverter) =
            apply {
                // Unlike the keep-alive interval, a short value is clamped here instead of
                // ignored. For example, 5 minutes is stored as 15 minutes and 20 minutes is kept
                // as given.
                if (interval.toMinutes() >= 15) {
                    this.logSyncInterval = interval
                } else {
                    // A new TimeConverter replaces the caller's object, so after a short value the
                    // stored interval is always exactly 15 minutes.
                    this.logSyncInterval = TimeConverter(15, TimeUnit.MINUTES)
                }
            }

        /**
         * Sets the [Notification] to display when a trip is being recorded and when driving has been detected but a trip has not
         * started.
         *
         * @param notification a [Notification] to display when a trip is being recorded
         * and when driving has been detected but a trip has not started.
         */
        fun setNotification(notification: Notification) = apply { setRecordingNotification(notification).setDetectedNotification(notification) }

        /**
         * Sets the [Notification] to display when a trip is being recorded.
         *
         * @param notification A [Notification] to be displayed.
         */
        fun setRecordingNotification(notification: Notification?) =
            apply {
                // setNotification writes the same Notification instance both here and into
                // tripDetectedNotification. A later call to either single setter changes only its
                // own field.
                this.tripRecordingNotification = notification
            }
    }
}
