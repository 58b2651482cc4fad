/*
 * Builds a heartbeat payload describing the device, the app, the client credentials and the trip
 * counters. It also schedules the alarm that asks for a new heartbeat, writes each payload
 * encrypted into a timestamped file, and uploads stored files one at a time under a rolling
 * 24-hour limit. Control runs from the alarm to CreateHBFetchReceiver and on to HeartbeatManager.
 * persistHeartbeat writes the file on a background thread and then asks the manager for a pending
 * upload. uploadPendingHeartbeats decrypts one listed file and passes it through upload and
 * uploadHeartbeat to HeartbeatUploader, and the callback deletes the file on success, which starts
 * the next pass. State that must last across instances lives in PreferenceStore under
 * HB_UPLOAD_COUNT, HB_UPLOAD_ENABLED, HB_UPLOAD_ENABLED_TIME and IS_SYNC_RUNNING.
 */
package com.selrator.coreEngine.logging.heartbeat.common

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.telephony.TelephonyManager
import com.selrator.coreEngine.configuration.ConfigurationManager
import com.selrator.coreEngine.driving.DEMDrivingEngineManager
import com.selrator.coreEngine.heartbeat.config.HeartbeatConfig
import com.selrator.coreEngine.heartbeat.manager.HeartbeatManager
import com.selrator.coreEngine.heartbeat.core.alarm.HeartbeatAlarmTime
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatAppInfo
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatBody
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatDeviceInfo
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatHeader
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatLocation
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatPayload
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatStats
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatStatus
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatTimestamp
import com.selrator.coreEngine.heartbeat.core.upload.HeartbeatUploader
import com.selrator.coreEngine.security.crypto.HeartbeatCipher
import com.selrator.coreEngine.storage.StoragePaths
import com.selrator.coreEngine.storage.TripTimeUtils
import com.selrator.coreEngine.common.Logger
import com.selrator.coreEngine.common.NotificationUtils
import com.selrator.coreEngine.common.PreferenceStore
import com.selrator.coreengine.obfuscated.AlarmHelper
import com.google.gson.GsonBuilder
import helpers.ErrorLogHelper
import java.io.File

/**
 * An instance holds only the action string and the upload callback, and the receiver builds fresh
 * instances. Anything that must survive between calls therefore has to go through PreferenceStore.
 */
internal class HeartbeatController {

    /**
     * Used as the action of the alarm intent and as the value the receiver checks. The
     * PendingIntent lookup in isAlarmActive and the cancel both rebuild the intent with this
     * string, so it must stay identical for them to match the scheduled alarm.
     */
    var stopAlarmAction = "com.selrator.coreEngine.HeartbeatController.ACTION_HB_CREATION_STOP_ALARM"
        private set
    private val logTag = "HB_CNTR"
    /**
     * Shared by every upload started from this instance. Both outcomes raise HB_UPLOAD_COUNT, so
     * failed attempts also use up the daily limit checked in uploadHeartbeat.
     */
    private val uploadCallback = object : UploadCallback {
        override fun onSuccess(code: Int, filePath: String?) {
            // The count is read for the log before incrementUploadCount runs, so the logged value
            // is the count before this attempt.
            Logger.log(
                true,
                logTag,
                "isUploadSuccess",
                "HB UPLOAD SUCCESS, UploadCount- ${
                    PreferenceStore.getFromPreference(DEMDrivingEngineManager.getContext(), "HB_UPLOAD_COUNT", 0)
                }"
            )
            incrementUploadCount()
            // Deleting the file continues the chain: deletePersistedHeartbeat ends by asking
            // HeartbeatManager for the next pending upload. When no path comes back, the file
            // stays on disk.
            filePath?.let { deletePersistedHeartbeat(it) }
        }

        override fun onFailure(code: Int, message: String?) {
            Logger.log(
                true,
                logTag,
                "isUploadFailure",
                "HB UPLOAD Failed, UploadCount- ${
                    PreferenceStore.getFromPreference(DEMDrivingEngineManager.getContext(), "HB_UPLOAD_COUNT", 0)
                }"
            )
            incrementUploadCount()
            // The file is not deleted on failure, so it stays on disk for a later pass of
            // uploadPendingHeartbeats.
            PreferenceStore.saveToPreference(DEMDrivingEngineManager.getContext(), "IS_SYNC_RUNNING", true)
        }
    }

    /**
     * Returns null only when the engine has no context. Missing credentials or a broken app
     * section do not stop creation; they are written into status.errorMsg and isSuccess becomes
     * false. The caller must pass the result to persistHeartbeat, because nothing is written to
     * disk here.
     */
    internal fun createHeartbeat(): HeartbeatPayload? {
        val clientDetails = DEMDrivingEngineManager.ClientDetailsHolder.getClientDetails()
        // The elvis return guarantees a non-null context below, so the `!!` on the next line
        // cannot throw.
        val context: Context? = DEMDrivingEngineManager.getContext() ?: return null

        NotificationUtils.showMessage("--Creating HB--", context!!)

        // One timestamp is shared by the header, configTimestamp and actionTimeStamp, so all three
        // match inside a single payload.
        val creationTimestamp = System.currentTimeMillis()
        val isBackgroundRestricted = NotificationUtils.isBackgroundRestricted(context)
        val latitude = HeartbeatUtils.getLatitude(context)
        val longitude = HeartbeatUtils.getLongitude(context)

        val header = HeartbeatHeader(
            customerId = clientDetails.customerId,
            customerKey = clientDetails.customerKey,
            timestamp = creationTimestamp,
            clientMessageId = "MB-DE-HB-MSG0001",
            customerSecret = clientDetails.customerSecret
        )

        // Error texts are appended with a trailing dash. For example, a null customerKey plus a
        // null app name gives "Customer credentials unavailable-Unable to create App Section-".
        var errorMessage = ""
        if (clientDetails.customerId == null || clientDetails.customerKey == null || clientDetails.customerSecret == null) {
            errorMessage = "Customer credentials unavailable-"
        }

        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Falls back to "unknown" when the telephony service is missing or the cast fails, and
        // also when the operator name is null.
        val connectedNetworkName = telephonyManager?.networkOperatorName ?: "unknown"

        val deviceInfo = HeartbeatDeviceInfo(
            platformVersion = "A",
            deviceModel = Build.MANUFACTURER + " " + Build.MODEL,
            osVersion = NotificationUtils.getOsVersion(),
            connectedNetwork = connectedNetworkName,
            isWifiConnected = NotificationUtils.isWifiConnected(context),
            device_uptime = SystemClock.elapsedRealtime()
        )

        val appName = NotificationUtils.getAppName(context)
        val appVersionCode = NotificationUtils.getAppVersionCode(context)
        val appVersion = NotificationUtils.getAppVersion(context)
        val minSdkVersion = NotificationUtils.getMinSdkVersion(context)
        val appMemoryMb = NotificationUtils.getAppMemoryMb(context)
        // The app section is built and sent even when the checks below fail; they only add text to
        // the error message.
        val appInfo = HeartbeatAppInfo(
            engineVersion = appName,
            engineType = appVersion,
            engineBuild = appVersionCode,
            androidSdk = minSdkVersion,
            memoryAlloc = appMemoryMb,
            isBgRestricted = isBackgroundRestricted
        )
        if (appName != null) {
            // Any single bad value marks the section as failed: an empty version, a negative
            // version code, a min SDK of 0 or a negative memory figure. However many fail, the
            // text is appended once.
            if (appVersion.isEmpty() || appVersionCode < 0 || minSdkVersion == 0 || appMemoryMb < 0) {
                errorMessage += "Unable to create App Section-"
            }
        } else {
            errorMessage += "Unable to create App Section-"
        }

        val fcmToken = NotificationUtils.getDeviceToken()

        val engineState = DEMDrivingEngineManager.getInstance().engineMode
        // The failedUploads field is filled from HeartbeatUtils' sync count, not from
        // HB_UPLOAD_COUNT.
        val uploadSyncCount = HeartbeatUtils.getSyncCount(context)
        val uploadedTripCount: Int = PreferenceStore.getFromPreference(context, "UPLOADED_TRIP_COUNT", 0)
        val invalidTripCount: Int = PreferenceStore.getFromPreference(context, "INVALID_TRIP_COUNT", 0)
        // All three trip counters default to 0 when the preference has never been written.
        val lastTripCount: Int = PreferenceStore.getFromPreference(context, "TOTAL_RECORDED_TRIP_COUNT", 0)
        val lastTripTimestamp = TripTimeUtils.getLastTripTimestamp(context)

        val stats = HeartbeatStats(
            fcmToken = fcmToken,
            engineMode = engineState,
            failedUploads = uploadSyncCount,
            uploadedTrips = uploadedTripCount,
            invalidTrips = invalidTripCount,
            recordedTrips = lastTripCount,
            lastUpdateTime = HeartbeatTimestamp(lastTripTimestamp),
            location = HeartbeatLocation(latitude, longitude)
        )

        // isSuccess is true only when no check above appended text.
        val status = HeartbeatStatus(
            isSuccess = errorMessage.isEmpty(),
            errorMsg = errorMessage
        )

        val body = HeartbeatBody(
            deviceInfo = deviceInfo,
            appInfo = appInfo,
            stats = stats,
            configTimestamp = creationTimestamp,
            actionTimeStamp = creationTimestamp,
            status = status
        )

        val heartbeatPayload = HeartbeatPayload(
            header = header,
            body = body
        )
        // These side effects run after the payload is built. They store the client app version and
        // CREATE_HB_TS, the moment creation finished.
        HeartbeatUtils.saveAppVersion(context, clientDetails.appVersion)
        PreferenceStore.saveToPreference(context, "CREATE_HB_TS", System.currentTimeMillis())
        NotificationUtils.showMessage("--HB created successfully--", context)
        Logger.log(true, logTag, "createHeartbeat()", "HB created successfully")
        return heartbeatPayload
    }

    /**
     * Cancels an existing alarm before scheduling, so one PendingIntent with request code 1002
     * stays registered. The trigger time comes from HeartbeatAlarmTime. Returns false only when
     * scheduling throws; the exception is logged, not rethrown.
     */
    fun setNextHBAlarm(cntxt: Context): Boolean {
        if (isAlarmActive(cntxt)) {
            /*The alarm is already in an active state */
            cancelReceiverIfAlive(cntxt)
        }
        return try {
            val alarmIntent = createAlarmIntent(cntxt)
            AlarmHelper.scheduleAlarm(
                cntxt,
                1002,
                HeartbeatAlarmTime(cntxt).calculate(),
                alarmIntent
            )

            Logger.log(true, logTag, "setNextHBAlarm", "HB alarm registered ")
            NotificationUtils.showMessage("HB alarm registered", cntxt)
            true
        } catch (ex: Exception) {
            ErrorLogHelper.logException(ex, "Alarm not registered. Exception :", true, logTag, "setNextHBAlarm")
            false
        }
    }

    /**
     * FLAG_NO_CREATE makes getBroadcast return null instead of creating a PendingIntent, so a
     * non-null result means a matching one exists. A match needs the same request code, 1002, and
     * an equal intent (same receiver class and action). A null context also reports the alarm as
     * inactive.
     */
    private fun isAlarmActive(cntxt: Context?): Boolean {
        val pendingIntent = cntxt?.let {
            PendingIntent.getBroadcast(
                it,
                1002,
                createAlarmIntent(it),
                // The same mutability flag as AlarmHelper's, so the lookup matches its PendingIntent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
                else PendingIntent.FLAG_NO_CREATE
            )
        }
        // This is the only signal of alarm state. Nothing is stored in preferences.
        val alarmState : Boolean = pendingIntent != null
        Logger.log(
            logTag,
            "checkAlarmManagerState",
            "alarmState is :$alarmState"
        )
        return alarmState
    }

    /**
     * Cancelling uses the same request code and intent as scheduling; with any other values
     * AlarmHelper would target a different PendingIntent. Exceptions are logged and swallowed, so
     * setNextHBAlarm still goes on to schedule.
     */
    private fun cancelReceiverIfAlive(context: Context) {
        if (isAlarmActive(context)) {
            try {
                AlarmHelper.cancelAlarm(context,
                    1002,
                    createAlarmIntent(context)
                )
                Logger.log(
                    true,
                    logTag,
                    "cancelReceiverIfAlive",
                    "HB alarm successfully unregistered"
                )
            } catch (e: Exception) {
                ErrorLogHelper.logException(
                    e,
                    "Exception :",
                    true,
                    logTag,
                    "cancelReceiverIfAlive"
                )
            }
        }
    }

    /**
     * Returns null only for a null context. Callers in this class pass a non-null context, except
     * isAlarmActive, which already guards with let.
     */
    private fun createAlarmIntent(context: Context?): Intent? {
        return context?.let { Intent(it, CreateHBFetchReceiver::class.java).setAction(stopAlarmAction) }
    }

    /**
     * Builds a throwaway controller only to read stopAlarmAction. Intents with any other action
     * are ignored.
     */
    internal class CreateHBFetchReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val heartbeat: HeartbeatController = HeartbeatController()
            if (heartbeat.stopAlarmAction == intent.action) {
                Logger.log(
                    true,
                    "CreateHBFetchReceiver",
                    "onReceive",
                    "Calling createHB "
                )
                // Hands creation to HeartbeatManager rather than calling createHeartbeat on the
                // local controller.
                HeartbeatManager().createHeartbeat()
            }
        }
    }

    /**
     * JSON serialization and building the file name run on the caller's thread. Encryption, the
     * write and the follow-up upload run on a new thread, so the method returns before the file
     * exists. The outer catch covers only the synchronous part.
     */
    internal fun persistHeartbeat(hbPayload: HeartbeatPayload) {
        try {
            val gson = GsonBuilder().disableHtmlEscaping().create()
            val heartbeatPayloadString = gson.toJson(hbPayload)
            Logger.log(
                true,
                logTag,
                "persistEncryptedHB",
                "HeartBeat payload serialized"
            )
            val time = System.currentTimeMillis()
            // The name is the directory path string followed by "___" and the current millis, for
            // example "<dir>___5000". Developer mode switches to a separate directory, and
            // uploadPendingHeartbeats uses the same switch.
            val fileName = if (ConfigurationManager.getInstance().isDeveloperModeEnabled) {
                "${StoragePaths.getDeveloperHeartbeatDir()}___${time}"
            } else {
                "${StoragePaths.getHeartbeatDir()}___${time}"
            }
            Thread {
                val fileStream = File(fileName)
                val enCryptedHeartbeat =
                    HeartbeatCipher().encrypt(heartbeatPayloadString, 14)
                try {
                    fileStream.writeText(enCryptedHeartbeat)
                } catch (exception: Exception) {
                    ErrorLogHelper.logException(
                        exception,
                        "Exception : ",
                        true,
                        logTag,
                        "persistHeartbeatAsJSON"
                    )
                    // A failed write ends the thread without the persisted hook and without
                    // starting an upload.
                    return@Thread
                }
                Logger.log(
                    true,
                    logTag,
                    "persistHeartbeatAsJSON",
                    "HB persisted successfully - $fileName"
                )
                // Runs only after a successful write. getInstance can return null, and then no
                // upload is started from here.
                HeartbeatUtils.onHeartbeatPersisted(DEMDrivingEngineManager.getContext())
                NotificationUtils.showMessage(
                    "HB persisted successfully",
                    DEMDrivingEngineManager.getContext()
                )
                val heartbeatManager = HeartbeatManager.getInstance()
                heartbeatManager?.uploadPending()
            }.start()
        } catch (e: Exception) {
            ErrorLogHelper.logException(
                e,
                "Exception : ",
                true,
                logTag,
                "persistHeartbeatAsJSON"
            )
        }
    }

    /**
     * Without a network, nothing is sent and the file stays on disk for a later pass. Only the log
     * and the IS_SYNC_RUNNING flag record the attempt. A null context returns before any of this.
     */
    private fun upload(hbPayload: HeartbeatPayload, fileName: String) {
        val context = DEMDrivingEngineManager.getContext() ?: return
        try {
            if (NotificationUtils.isNetworkAvailable(context)) {
                uploadHeartbeat(hbPayload, fileName)
            } else {
                Logger.log(
                    true,
                    logTag,
                    "upload",
                    "HB Upload Failed- No network"
                )
                context.let {
                    PreferenceStore.saveToPreference(it, "IS_SYNC_RUNNING", true)
                }
            }
        } catch (ex: Exception) {
            ErrorLogHelper.logException(
                ex,
                "Exception - ",
                true,
                logTag,
                "upload"
            )
        }
    }

    /**
     * Keeps a rolling 24-hour window that starts at HB_UPLOAD_ENABLED_TIME. For example, with a
     * limit of 5, a window start at 0 and a count of 5, a call 3 hours later sets
     * HB_UPLOAD_ENABLED false and skips the upload. A call at or after 86,400,000 ms resets the
     * count to 0, sets the flag true and restarts the window.
     */
    fun uploadHeartbeat(
        heartBeat: HeartbeatPayload,
        fileName: String
    ) {
        try {
            val ctxt = DEMDrivingEngineManager.getContext()
            val time = System.currentTimeMillis()
            // The stored value is a time, not a flag. On first use it is 0, so the reset branch
            // runs and opens the first window.
            val isHBUploadEnabled: Long =
                PreferenceStore.getFromPreference(ctxt, "HB_UPLOAD_ENABLED_TIME", 0L)

            /* Resetting dailyUploadCount after 24hrs  */
            if (time >= (isHBUploadEnabled + 24 * 60 * 60 * 1000)) {
                PreferenceStore.saveToPreference(ctxt, "HB_UPLOAD_ENABLED", true)
                PreferenceStore.saveToPreference(ctxt, "HB_UPLOAD_COUNT", 0)
                PreferenceStore.saveToPreference(ctxt, "HB_UPLOAD_ENABLED_TIME", System.currentTimeMillis())
            } else {
                val dailyUploadCount: Int =
                    PreferenceStore.getFromPreference(ctxt, "HB_UPLOAD_COUNT", 0)
                // Once the flag is false, only the reset branch sets it true again. Uploads stay
                // off until the window expires, even though the count is not re-checked in
                // between.
                if (dailyUploadCount >= HeartbeatConfig.getInstance(ctxt).settings.limits.dailyUploadLimit) {
                    Logger.log(
                        true,
                        logTag,
                        "checkDailyUploadLimit",
                        "HB UPLOAD DISABLED as DailyUploadCount Limit Reached"
                    )
                    NotificationUtils.showMessage(
                        "** HB UPLOAD DISABLED as DailyUploadCount Limit Reached",
                        ctxt
                    )
                    PreferenceStore.saveToPreference(ctxt, "HB_UPLOAD_ENABLED", false)
                } else
                    Logger.log(logTag, "checkDayLimitAndUpload", "Continue HB Upload")
            }

            // This is written before the enabled check, so it is set whether or not the upload
            // proceeds.
            PreferenceStore.saveToPreference(DEMDrivingEngineManager.getContext(), "IS_SYNC_RUNNING", true)

            /* Checking Daily Upload Limit */
            val isFetchEnabled: Boolean = PreferenceStore.getFromPreference(
                ctxt,
                "HB_UPLOAD_ENABLED",
                true
            )

            if (isFetchEnabled) {
                val uploader = HeartbeatUploader()
                // A null context makes the `!!` throw. The catch below logs it and no upload is
                // made. The file path goes along so the success callback can delete it.
                uploader.upload(heartBeat, ctxt!!, uploadCallback, fileName)
            } else {
                Logger.log(
                    true,
                    logTag,
                    "checkDailyUploadLimit",
                    "HB UPLOAD DISABLED"
                )
            }
        } catch (ex: Exception) {
            ErrorLogHelper.logException(
                ex,
                "Exception - ",
                true,
                logTag,
                "checkDailyUploadLimit"
            )
        }
    }

    /**
     * The follow-up runs whether or not the delete threw: IS_SYNC_RUNNING is set and the next
     * pending upload is requested. A file that failed to delete may therefore be picked again.
     */
    fun deletePersistedHeartbeat(fileName: String) {
        val file = File(fileName)
        try {
            NotificationUtils.deleteFile(file)
            Logger.log(
                true,
                logTag,
                "deletePersistedHeartbeat",
                "HB File DELETED"
            )
            NotificationUtils.showMessage(
                "HB payload File DELETED",
                DEMDrivingEngineManager.getContext()
            )
        } catch (ex: Exception) {
            ErrorLogHelper.logException(
                ex,
                "Delete failed. Exception :",
                true,
                logTag,
                "deletePersistedHeartbeat"
            )
        }
        /* resetting the isSyncRunning  */
        PreferenceStore.saveToPreference(DEMDrivingEngineManager.getContext(), "IS_SYNC_RUNNING", true)
        HeartbeatManager.getInstance()?.uploadPending()
    }

    /**
     * Handles only files[0] on each call; the rest are drained through the success callback,
     * delete and uploadPending chain. File.listFiles gives no ordering guarantee, so the first
     * entry is not necessarily the oldest.
     */
    fun uploadPendingHeartbeats() {
        try {
            val file = if (ConfigurationManager.getInstance().isDeveloperModeEnabled) {
                File(StoragePaths.getDeveloperHeartbeatDir())
            } else {
                File(StoragePaths.getHeartbeatDir())
            }
            val files: Array<File>?
            if (file.exists()) {
                files = file.listFiles()
                // A missing, empty or unreadable directory sets IS_SYNC_RUNNING without starting
                // an upload.
                if (files != null && files.isNotEmpty()) {
                    Thread {
                        try {
                            val absolutePath = files[0].absolutePath
                            val decryptedTripPayload =
                                HeartbeatCipher().decrypt(HeartbeatUtils.readFileContent(files[0]), 14)
                            val hbPayload =
                                GsonBuilder().create()
                                    .fromJson(decryptedTripPayload, HeartbeatPayload::class.java)
                            // The absolute path is passed so the success callback can delete
                            // exactly the file that was uploaded.
                            upload(hbPayload, absolutePath)
                        } catch (ex: Exception) {
                            ErrorLogHelper.logException(
                                ex,
                                "Upload failed. Exception :",
                                true,
                                logTag,
                                "uploadPendingHeartbeats"
                            )
                        }
                    }.start()
                } else
                    PreferenceStore.saveToPreference(DEMDrivingEngineManager.getContext(), "IS_SYNC_RUNNING", true)
            } else {
                PreferenceStore.saveToPreference(DEMDrivingEngineManager.getContext(), "IS_SYNC_RUNNING", true)
                Logger.log(true, logTag, "uploadPendingHeartbeats", "File doesn't exist - Resetting Sync")
            }
        } catch (exception: Exception) {
            ErrorLogHelper.logException(
                exception,
                "Exception :",
                true,
                logTag,
                "uploadPendingHeartbeats"
            )
        }
    }

    /**
     * Adds one per finished attempt, success or failure. It is reset to 0 only in
     * uploadHeartbeat's 24-hour branch. The value is read and written in two separate preference
     * calls.
     */
    fun incrementUploadCount() {
        PreferenceStore.saveToPreference(
            DEMDrivingEngineManager.getContext(),
            "HB_UPLOAD_COUNT",
            PreferenceStore.getFromPreference(
                DEMDrivingEngineManager.getContext(),
                "HB_UPLOAD_COUNT",
                0
            ) + 1
        )
    }
}
