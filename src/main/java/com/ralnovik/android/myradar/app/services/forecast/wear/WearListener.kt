/*
 * Receives Wearable Data Layer changes from a paired watch and acts on each one by its path. A
 * tracking path forwards an event key to analytics, and an open-on-phone path launches
 * LaunchActivity. A diagnostic path builds a report from text plus an optional log asset, writes
 * it to a file and offers it through a send chooser. The diagnostic work runs in the injected
 * coroutine scope because fetching the asset suspends. Only the final activity start switches to
 * the main dispatcher.
 */
package com.ralnovik.android.myradar.app.services.forecast.wear

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle

import androidx.core.content.FileProvider

import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.app.activity.LaunchActivity
import com.google.android.gms.common.data.DataBufferUtils
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.Wearable

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

import logging.Logger

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream

@SuppressLint("VisibleForTests")
@AndroidEntryPoint
class WearListener : Hilt_WearListener() {

    /**
     * Hilt fills both fields during super.onCreate, so nothing may read them before that call.
     */
    @Inject
    lateinit var ioCoroutineScope: CoroutineScope

    @Inject
    lateinit var analytics: Analytics

    override fun onCreate() {
        Logger.debug("wearListener -> onCreate")

        super.onCreate()
    }

    override fun onDataChanged(dataEvents: DataEventBuffer) {
        Logger.debug("onDataChanged: $dataEvents")

        // Events in the buffer are only valid while it is open. freezeAndClose copies them and
        // closes the buffer, so the loop reads stable copies.
        val frozenEvents = DataBufferUtils.freezeAndClose(dataEvents)

        for (event in frozenEvents) {
            val dataItem = event.dataItem
            val payloadUri = dataItem.uri

            val path = payloadUri.path ?: continue

            Logger.debug("Path: $path,\n\tNode ID: ${payloadUri.host}\n\tPayload: $payloadUri")

            val dataMap = DataMapItem.fromDataItem(event.dataItem).dataMap

            // Track and open-on-phone match by prefix, so a path such as /data/track/map is also
            // handled, while the diagnostic path needs an exact match. Other paths are ignored,
            // and every matching event triggers its action again, even when repeated.
            when {
                path.startsWith("/data/track") -> trackWearEvent(dataMap)
                path.startsWith("/request/open_on_phone") -> openOnPhone()
                // The DataMap is read synchronously above, and only that map is captured by the
                // launched coroutine.
                path == "/data/diagnostic" -> ioCoroutineScope.launch {
                    sendDiagnosticReport(createDrString(dataMap))
                }
            }
        }
    }

    private fun trackWearEvent(dataMap: DataMap) {
        // Without a trackEventKey, no analytics event is sent.
        val eventKey = dataMap.getString("trackEventKey") ?: return

        Logger.debug("trackWearEvent, eventKey: $eventKey")

        val bundle = Bundle().apply { putString("p_wear_event", eventKey) }
        analytics.sendEvent("f_wear", bundle)
    }

    private fun openOnPhone() {
        Logger.debug("requested open on phone from wear")
        Intent(applicationContext, LaunchActivity::class.java).apply {
            // A service has no task of its own, so NEW_TASK is required to start an activity.
            // CLEAR_TASK clears any existing task so LaunchActivity becomes its root.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(this)
        }
    }

    private suspend fun createDrString(dataMap: DataMap): String {
        val text = dataMap.getString("diagnosticKey")
        val asset = dataMap.getAsset("debugLogKey")

        val sb = StringBuilder(text ?: "")

        // The log asset is read only when diagnostic text exists. Any failure while reading it
        // leaves the report with just the text.
        if (text != null && asset != null) {
            try {
                val dataClient = Wearable.getDataClient(applicationContext)
                val fdResponse = dataClient.getFdForAsset(asset)
                // await suspends until the Play services task finishes and rethrows its failure,
                // which the catch absorbs.
                val fdb = fdResponse.await()
                val iFileStream: InputStream = fdb.inputStream
                // use closes the reader, and with it the asset stream, once readText returns.
                val debugLog = iFileStream.bufferedReader().use(BufferedReader::readText)
                sb.append("\n\nDebug Log\n")
                sb.append(debugLog)
            } catch (e: Exception) {
                // ignore
            }
        }

        return sb.toString()
    }

    private suspend fun sendDiagnosticReport(debugLogString: String) {
        Logger.debug("starting diagnostic email activity")

        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "text/plain"
        emailIntent.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf("diagnostic@support.example"),
        )
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "MyRadar Wear Diagnostic Support Report")

        val diagnosticFile =
            File(applicationContext.filesDir, "diagnostics/myradar_wear_diagnostic.txt")
        // mkdir creates only the diagnostics folder, as filesDir already exists. Deleting the old
        // file next lets createNewFile return true.
        Logger.debug("sendDiagnosticReport diagnosticFile, mkdir: ${diagnosticFile.parentFile?.mkdir()}")
        Logger.debug("sendDiagnosticReport diagnosticFile, deleted: ${diagnosticFile.delete()}")

        // If createNewFile still returns false, nothing is written and the check below ends the
        // function. An IOException also ends it after logging.
        val fileCreated = try {
            // makesure the file is new, i.e. fresh
            diagnosticFile.createNewFile().also {
                Logger.debug("sendDiagnosticReport created new diagnosticFile file: $it")
                diagnosticFile.writeText(debugLogString)
            }
        } catch (e: IOException) {
            Logger.error(e)
            return
        }

        val emailOutputStream = if (fileCreated && diagnosticFile.exists() && diagnosticFile.canRead()) {
            // The authority must match a FileProvider in the manifest whose paths cover the
            // diagnostics folder; otherwise getUriForFile throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(
                applicationContext,
                applicationContext.packageName + ".fileprovider",
                diagnosticFile,
            )

            emailIntent.putExtra(Intent.EXTRA_STREAM, uri)
            emailIntent
        } else {
            Logger.info("Unable to create a diagnostic report")
            return
        }

        // NEW_TASK is needed because the chooser starts from a service context. The start itself
        // runs on the main dispatcher because this function runs in the injected scope.
        val chooserIntent = Intent.createChooser(emailOutputStream, "Send email ...")
        chooserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        withContext(Dispatchers.Main) {
            startActivity(chooserIntent)
        }
    }

    override fun onDestroy() {
        Logger.debug("wearListener -> onDestroy")
        super.onDestroy()
    }
}
