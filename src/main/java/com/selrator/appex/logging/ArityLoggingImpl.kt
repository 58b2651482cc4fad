/*
 * Records app events and exceptions together with device and SDK state, stores them in a local
 * database and uploads the unsent ones in batches to a logging endpoint. logEvent and logException
 * run on the injected coroutine scope: they notify the optional provider, build an Event and pass
 * it to writeToLog, which converts it, saves it and then asks for a sync. An exception may instead
 * be uploaded at once when real-time exception sync is configured and a session exists. Sync
 * cycles are gated by isSyncing and by a last-sync time kept in SharedPreferences, so only one
 * cycle can start at a time and a non-forced cycle waits for the configured interval.
 */
package com.selrator.appex.logging

import com.selrator.appex.logging.ArityLogging.ArityLoggingException
import android.content.SharedPreferences
import android.util.Log
import com.selrator.appex.ArityNotInitializedException
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.logging.convert.LoggingConverter
import com.selrator.appex.logging.data.DeviceInfo
import com.selrator.appex.logging.data.Event
import com.selrator.appex.logging.data.EventDetail
import com.selrator.appex.logging.data.SdkInfo
import com.selrator.appex.logging.data.db.ArityLoggingDb
import com.selrator.appex.logging.data.db.table.EventModel
import com.selrator.appex.logging.http.LoggingEndpoint
import com.selrator.appex.logging.http.request.LoggingMetaDataSchema
import com.selrator.appex.logging.http.request.LoggingMetaInfoRequest
import com.selrator.appex.logging.http.request.LoggingSchema
import com.squareup.moshi.Moshi
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ArityLoggingImpl(
    val moshi: Moshi,
    val loggingConfig: LoggingConfig,
    val snapshot: DeviceSnapshot,
    val loggingEndpoint: LoggingEndpoint,
    val coroutineScope: CoroutineScope,
    val loggingProvider: LoggingProvider?,
    val loggingDatabase: ArityLoggingDb,
    val sharedPreferences: SharedPreferences,
    val loggingConverter: LoggingConverter
) : ArityLogging {

    /**
     * True from the moment checkAndStartSyncCycle starts a cycle until endSyncCycle clears it. It
     * is checked and set under the instance lock but cleared without that lock.
     */
    internal var isSyncing: Boolean by AtomicReference(false)

    override fun logEvent(
        eventId: String,
        eventDescription: String,
        eventDate: Long,
        details: Map<String, String>,
        onComplete: (ArityLoggingException?) -> Unit
    ) {
        // Returns to the caller at once, so the outcome is only delivered through onComplete.
        coroutineScope.launch {
            // reportToProvider launches its own job, which is not awaited, so the provider is
            // notified while the event is being stored.
            reportToProvider(
                LoggingProvider.LoggingEventType.INFO,
                eventDescription
            )
            try {
                val event = generateEvent(eventId, eventDescription, eventDate, details)
                writeToLog(event, onComplete)
            } catch (e: Exception) {
                // Catches failures from building the event and from writeToLog, for example a
                // database error that saveEventToDatabase rethrows.
                writeToDeviceLog("logEvent failed", e)
                val exception = ArityLoggingException("Logging Event Failed", e)
                synchronized(onComplete) {
                    onComplete(exception)
                }
            }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    override fun logException(
        description: String,
        exception: Exception,
        details: Map<String, String>,
        onComplete: (ArityLoggingException?) -> Unit
    ) {
        coroutineScope.launch {
            // Falls back to "Unknown Exception" when the exception has no message. The exception
            // itself goes to the provider as the throwable.
            reportToProvider(
                LoggingProvider.LoggingEventType.ERROR,
                exception.message
                    ?: "Unknown Exception",
                exception
            )
            try {
                val exceptionDetails = generateExceptionDetailsMap(details, exception)
                // Every exception is stored under the fixed id "exception" and stamped with the
                // current time, not a time from the caller.
                val event = generateEvent(
                    "exception",
                    description,
                    System.currentTimeMillis(),
                    exceptionDetails
                )
                // The real-time upload is tried only when the config flag is on and a session
                // exists. Otherwise the exception is queued like any other event.
                if (!loggingConfig.syncExceptionsInRealTime) {
                    writeToLog(event, onComplete)
                } else {
                    val session = snapshot.getSession()
                    if (session == null) {
                        writeToLog(event, onComplete)
                    } else {
                        writeExceptionInRealtime(session, event, onComplete)
                    }
                }
            } catch (e: Exception) {
                writeToDeviceLog("logException failed", e)
                val loggingException = ArityLoggingException("Logging Exception Failed", e)
                synchronized(onComplete) {
                    onComplete(loggingException)
                }
            }
        }
    }

    internal suspend fun writeToLog(
        event: Event,
        onComplete: (ArityLoggingException?) -> Unit
    ) {
        // When logging is disabled nothing is stored and the callback receives an exception. The
        // public sync instead reports success in that case.
        if (!loggingConfig.enableLogging) {
            synchronized(onComplete) {
                onComplete(ArityLoggingException("Logging is disabled"))
            }
            return
        }
        val model = loggingConverter.eventToModel(event)
        // If the converter returns null, the save and sync are skipped, but the callback still
        // receives null as if the write had succeeded.
        if (model != null) {
            saveEventToDatabase(model)
            // Goes through the non-forced path, so an upload only starts if no cycle is running
            // and the interval has elapsed. Most calls just leave the event queued.
            sync()
        }
        synchronized(onComplete) {
            onComplete(null)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    internal suspend fun writeExceptionInRealtime(
        session: DeviceSnapshot.DeviceSession,
        event: Event,
        onComplete: (ArityLoggingException?) -> Unit
    ) {
        try {
            val metaInfo = generateMetaInfo(session)
            val schema = generateLoggingSchema(session, listOf(event))
            val payload = LoggingMetaInfoRequest(metaInfo, schema)

            // reportException is false, so a failed upload does not call logBeforeRetry. That call
            // would log another exception and could try the real-time path again.
            val queryResult = uploadEvent(payload, false)

            if (queryResult) {
                onComplete(handleWriteResult(queryResult))
            } else {
                // Keep the event locally when the realtime upload did not go through
                writeToLog(event) {
                    onComplete(
                        ArityLoggingException(
                            "writeExceptionInRealTime failed",
                            it ?: ArityLoggingException("Exception Upload Failed")
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // Keep the event locally and report the realtime failure
            writeToLog(event) {
                // If writeToLog throws here, for example from saveEventToDatabase, the error
                // escapes this catch and is handled by logException's own catch.
                onComplete(ArityLoggingException("writeExceptionInRealTime failed", it ?: e))
            }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    internal suspend fun fetchDatabaseModels(): List<EventModel> {
        // The rows returned by query(false) are the batch that sync uploads.
        return loggingDatabase.eventDao().query(false)
    }

    /**
     * Turns an upload outcome into a callback value: true gives null, false gives an exception.
     */
    internal fun handleWriteResult(success: Boolean): ArityLoggingException? {
        return if (success) {
            null
        } else {
            ArityLoggingException("Exception Upload Failed")
        }
    }

    @Suppress("TooGenericExceptionCaught")
    internal suspend fun deleteSyncedItems() {
        try {
            // Failures are only written to the device log, because the sync callback has already
            // been invoked by the time this runs.
            loggingDatabase.eventDao().deleteSyncedItems(true)
        } catch (e: Exception) {
            writeToDeviceLog("deleteSyncedItems Failed", e)
        }
    }

    internal fun generateEvent(
        eventId: String,
        eventDescription: String,
        eventDate: Long,
        details: Map<String, String>
    ): Event {
        return Event(
            eventId,
            eventDescription,
            generateEventDetails(details),
            eventDate
        )
    }

    internal fun generateExceptionDetailsMap(
        details: Map<String, String>,
        exception: Exception
    ): Map<String, String> {
        val map = mutableMapOf<String, String>()
        if (details.isNotEmpty()) {
            // Caller entries are copied first, so any caller keys named "exception.message" or
            // "exception.stack" are overwritten by the two lines below.
            map.putAll(details)
        }
        map["exception.message"] = exception.message ?: "unknown"
        map["exception.stack"] = Log.getStackTraceString(exception)
        return map
    }

    internal fun reportToProvider(
        type: LoggingProvider.LoggingEventType,
        message: String,
        throwable: Throwable = Throwable()
    ): Job = coroutineScope.launch {
        try {
            // With no provider set, every call writes a device-log entry instead.
            loggingProvider?.onEvent(type, message, throwable) ?: writeToDeviceLog(
                "reportToProvider: loggingProvider = null",
                Throwable()
            )
        } catch (e: Exception) {
            writeToDeviceLog("reportToProvider Failed", e)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    internal suspend fun saveEventToDatabase(model: EventModel) {
        try {
            loggingDatabase.eventDao().save(model)
        } catch (e: Exception) {
            writeToDeviceLog("saveEventToDatabase Failed", e)
            // The error is rethrown so that writeToLog does not report success for an event that
            // was never stored.
            throw e
        }
    }

    internal fun writeToDeviceLog(message: String, throwable: Throwable = Throwable()) {
        Log.e(
            "Arity Logging",
            Log.getStackTraceString(ArityLoggingException(message, throwable))
        )
    }

    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    internal fun generateLoggingSchema(
        deviceSession: DeviceSnapshot.DeviceSession,
        events: List<Event>
    ): LoggingSchema {
        return LoggingSchema(
            deviceInfo = generateDeviceInfo(deviceSession),
            sdkInfo = generateSdkInfo(deviceSession),
            events = events
        )
    }

    @Suppress("TooGenericExceptionCaught")
    internal suspend fun uploadEvent(
        payload: LoggingMetaInfoRequest,
        reportException: Boolean = true
    ): Boolean {
        return try {
            // Success only means that uploadLogs returned without throwing. Any exception is
            // turned into false.
            loggingEndpoint.uploadLogs(payload)
            true
        } catch (e: Exception) {
            // Only sync passes true here, so a failed batch is logged again as an exception event
            // that carries the payload.
            if (reportException) {
                logBeforeRetry(payload, e)
            }
            writeToDeviceLog("uploadEvent Failed", e)
            false
        }
    }

    internal fun logBeforeRetry(payload: LoggingMetaInfoRequest, e: Exception) {
        try {
            val stringified = loggingConverter.payloadToJson(payload)
            val details = LinkedHashMap<String, String>()
            // If the serialized batch already contains a failed-payload entry, it is not attached
            // again. This stops each failed batch from being nested inside the next one.
            if (!stringified.contains("exception.failed_payload")) {
                details["exception.failed_payload"] = stringified
            }
            // This launches a new logging coroutine. That event goes through writeToLog or a
            // real-time upload like any other exception.
            logException("Upload failed", e, details)
        } catch (e: Exception) {
            writeToDeviceLog("logBeforeRetry Failed", e)
        }
    }

    @Throws(ArityNotInitializedException::class, ArityInitializationFailure::class)
    internal fun generateDeviceInfo(session: DeviceSnapshot.DeviceSession): DeviceInfo {
        return DeviceInfo(
            deviceId = session.deviceId,
            make = snapshot.make,
            model = snapshot.model,
            carrier = snapshot.carrier,
            osVersion = snapshot.osVersion,
            osApi = snapshot.osApi.toString(),
            deviceLocale = snapshot.getLocale()
        )
    }

    internal fun generateSdkInfo(session: DeviceSnapshot.DeviceSession): SdkInfo {
        return SdkInfo(
            orgId = session.orgId,
            deviceId = session.deviceId,
            userId = session.userId,
            appPackageName = snapshot.appPackage,
            appVersionName = snapshot.appVersion,
            appVersionCode = snapshot.appVersionCode.toString(),
            sdkVersion = snapshot.sdkVersion,
            drivingEngineVersion = snapshot.drivingEngineVersion
        )
    }

    internal fun generateMetaInfo(session: DeviceSnapshot.DeviceSession): LoggingMetaDataSchema {
        // Only these three session identifiers go into the request metadata, separate from the
        // fuller schema.
        return LoggingMetaDataSchema(
            orgId = session.orgId,
            userId = session.userId,
            deviceId = session.deviceId
        )
    }

    internal fun generateEventDetails(details: Map<String, String>): List<EventDetail> {
        // The fixed state entries always come first, followed by the caller details in the map's
        // iteration order.
        val additionalDetail = mutableListOf<EventDetail>().apply {
            add(EventDetail("app.state", snapshot.getApplicationState().toString()))
            add(EventDetail("de.running", snapshot.isRunning().toString()))
            add(EventDetail("device.network_type", snapshot.getNetworkType()))
            add(EventDetail("sdk.enabled", snapshot.isEnabled().toString()))
            add(EventDetail("sdk.opted_in", snapshot.isOptedIn().toString()))
            add(EventDetail("sdk.in_a_trip", snapshot.isInATrip().toString()))
            add(EventDetail("user.authorization.location", snapshot.getLocationPermission()))
            add(EventDetail("user.authorization.motion_and_fitness", snapshot.getMotionAndFitnessPermission()))
        }
        // If adding the caller details throws, the list built so far is returned instead of
        // failing the event.
        return try {
            if (details.isNotEmpty()) {
                // A missing value for a key becomes an empty string.
                details.keys.forEach { key ->
                    additionalDetail.add(EventDetail(key, details[key] ?: ""))
                }
            }
            additionalDetail
        } catch (e: Exception) {
            additionalDetail
        }
    }

    override fun sync(onComplete: (ArityLoggingException?) -> Unit) {
        if (loggingConfig.enableLogging) {
            // Calls the internal overload with force set to false, so the interval and the
            // isSyncing guard apply.
            sync(force = false, onComplete = onComplete)
        } else {
            synchronized(onComplete) {
                onComplete(null)
            }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    internal fun sync(force: Boolean, onComplete: (ArityLoggingException?) -> Unit) {
        // The block runs only if a cycle starts. With no session, a cycle already running or the
        // interval not yet elapsed, onComplete is never called.
        checkAndStartSyncCycle(force) { session ->
            var failure: ArityLoggingException? = null
            try {
                val models = fetchDatabaseModels()
                if (models.isNotEmpty()) {
                    val events = loggingConverter.modelsToEvents(models)
                    if (events.isNotEmpty()) {
                        val metaInfo = generateMetaInfo(session)
                        val schema = generateLoggingSchema(session, events)
                        val payload = LoggingMetaInfoRequest(metaInfo, schema)
                        // Event ids are stored as strings and parsed here. For example "12" and
                        // "13" become [12, 13]. A non-numeric id throws and the whole cycle
                        // reports "Sync Failed".
                        val ids = models.map { it.eventId.toLong() }.toLongArray()
                        val queryResult = uploadEvent(payload, true)
                        // Records the upload outcome for exactly the rows that were fetched, with
                        // the current time.
                        updateEventSyncStatus(ids, queryResult)
                    }
                }
            } catch (e: Exception) {
                failure = ArityLoggingException("Sync Failed", e)
            }
            // endSyncCycle clears isSyncing before the callback and the cleanup run in a new
            // coroutine, so another cycle may start meanwhile.
            endSyncCycle {
                synchronized(onComplete) {
                    onComplete(failure)
                }
                deleteSyncedItems()
            }
        }
    }

    override fun forceSync(reason: String?, onComplete: (ArityLoggingException?) -> Unit) {
        if (loggingConfig.enableLogging) {
            // With a null reason, the description becomes "Force Log Sync: Reason undisclosed".
            val description = "Force Log Sync: ${reason ?: "Reason undisclosed"}"
            // Record the forced sync as an event before syncing
            logEvent("logging.force_sync", description) {
                if (it == null) {
                    // A forced sync skips only the interval check. It still does nothing while
                    // another cycle is marked as syncing.
                    sync(force = true, onComplete = onComplete)
                } else {
                    synchronized(onComplete) {
                        onComplete(it)
                    }
                }
            }
        } else {
            synchronized(onComplete) {
                onComplete(null)
            }
        }
    }

    internal fun checkAndStartSyncCycle(
        force: Boolean = false,
        onComplete: suspend (DeviceSnapshot.DeviceSession) -> Unit
    ) {
        // Nothing happens without a session.
        snapshot.getSession()?.let {
            // Locking the instance makes the check and the setting of isSyncing one atomic step,
            // so two callers cannot both start a cycle.
            synchronized(this@ArityLoggingImpl) {
                if (!isSyncing && (force || syncIntervalHasElapsed())) {
                    // The time is stamped when the cycle starts, so even a failed upload resets
                    // the interval.
                    lastSync = System.currentTimeMillis()
                    isSyncing = true
                    coroutineScope.launch {
                        onComplete(it)
                    }
                }
            }
        }
    }

    internal fun syncIntervalHasElapsed(): Boolean {
        val now = System.currentTimeMillis()
        val elapsed = now - lastSync
        // For example, with an interval of 60000, lastSync at 1000000 and now at 1060001, elapsed
        // is 60001 and a sync may start. Exactly 60000 gives false.
        return elapsed > loggingConfig.syncInterval
    }

    internal fun endSyncCycle(onComplete: suspend () -> Unit) {
        // The flag is cleared synchronously, before the follow-up work is launched.
        isSyncing = false
        coroutineScope.launch {
            onComplete()
        }
    }

    @Suppress("TooGenericExceptionCaught")
    internal suspend fun updateEventSyncStatus(eventIds: LongArray, synced: Boolean = true) {
        try {
            // Failures are only logged, so the sync still reports success even if the status was
            // not saved.
            loggingDatabase.eventDao().updateSyncStatus(eventIds, synced, System.currentTimeMillis())
        } catch (e: Exception) {
            writeToDeviceLog("updateEventSyncStatus Failed", e)
        }
    }

    /**
     * Kept in SharedPreferences so the interval survives restarts. It reads 0 if the value was
     * never written, and apply() saves it asynchronously.
     */
    internal var lastSync: Long
        set(value) {
            synchronized(sharedPreferences) {
                sharedPreferences.edit().putLong(LAST_LOG_SYNC, value).apply()
            }
        }
        get() {
            return synchronized(sharedPreferences) {
                sharedPreferences.getLong(LAST_LOG_SYNC, 0L)
            }
        }

    init {
        // On first use the time is stamped now, so the first non-forced sync waits a full
        // interval.
        if (lastSync == 0L) {
            lastSync = System.currentTimeMillis()
        }
    }

    companion object {
        /**
         * SharedPreferences key that holds lastSync.
         */
        const val LAST_LOG_SYNC = "last_log_sync"
    }
}
