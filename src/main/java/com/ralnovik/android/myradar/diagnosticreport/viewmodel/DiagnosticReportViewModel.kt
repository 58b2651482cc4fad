/*
 * Supplies diagnostic text and a share intent to the UI as LiveData, running report generation off
 * the main thread on viewModelScope. The generator builds every report; this class holds the
 * tectonic string and picks the threads. The share path writes the full and map reports into files
 * under filesDir/diagnostics. It then collects content URIs for them, plus any car files and debug
 * logs, and wraps a multi-attachment send intent in a chooser.
 */
package com.ralnovik.android.myradar.diagnosticreport.viewmodel

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.ralnovik.android.myradar.diagnosticreport.DiagnosticReportGenerator
import com.ralnovik.android.util.logOrThrow
import device.info.AppInfo
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DiagnosticReportViewModel(
    private val context: Context,
    private val reportGenerator: DiagnosticReportGenerator
) : ViewModel() {

    /**
     * Placeholder used until a non-null value is set; it feeds both the map text and the map
     * report file.
     */
    private var tectonicDiagnosticString = "N/A"

    /**
     * A null argument keeps the previous value, so a later null never erases an earlier string.
     */
    fun setTectonicDiagnosticString(tectonicDiagnosticString: String?) {
        if (tectonicDiagnosticString != null) {
            this.tectonicDiagnosticString = tectonicDiagnosticString
        }
    }

    /**
     * The liveData block runs when first observed, so it reads the tectonic string current at that
     * moment, not at call time.
     */
    fun generateMapDiagnosticString() = liveData {
        emit(reportGenerator.generateMapDiagnosticString(tectonicDiagnosticString))
    }

    fun getDiagnosticReport(): LiveData<String> {
        // Each call returns a fresh LiveData and starts a new job; postValue is needed because the
        // value arrives from an IO thread.
        return MutableLiveData<String>().also { mldDiagString ->
            viewModelScope.launch(Dispatchers.IO) {
                mldDiagString.postValue(reportGenerator.generateSystemDiagnosticReport())
            }
        }
    }

    fun getSharedPrefReport(): LiveData<String> {
        return MutableLiveData<String>().also { mldDiagString ->
            viewModelScope.launch(Dispatchers.IO) {
                mldDiagString.postValue(
                    "${reportGenerator.generateMainPrefsDump()}" + "\n" + "${reportGenerator.generateAutoPrefsDump()}"
                )
            }
        }
    }

    fun intentForDiagnosticReport(): LiveData<Intent> {
        return MutableLiveData<Intent>().also { diagnosticReportIntentMld ->

            viewModelScope.launch {
                // Only the file work runs on IO; postValue then hands the finished intent to
                // observers.
                val intent = withContext(Dispatchers.IO) {
                    createDiagnosticReportIntent()
                }
                diagnosticReportIntentMld.postValue(intent)
            }
        }
    }

    /**
     * On success returns a chooser around the send intent; if any file check fails or an
     * IOException is caught, it returns the bare intent with no attachments.
     */
    private suspend fun createDiagnosticReportIntent(): Intent {
        val isDebuggable = AppInfo.isDebuggable(context)

        // Create new Intent of the type
        val intent = Intent()

        // Action is ACTION_SEND_MULTIPLE
        intent.action = Intent.ACTION_SEND_MULTIPLE

        // MIME type
        intent.type = "text/plain"

        // Set the addresses
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("android_diagnostic@support.example"))

        // Subject
        intent.putExtra(Intent.EXTRA_SUBJECT, "MyRadar Diagnostic Support Report")

        val fileDirectory = context.filesDir
        // add report files
        val reportFile = File(fileDirectory, "diagnostics/myradar_diagnostic.txt").apply {
            // Deleting first lets createNewFile return true; if an old file cannot be removed,
            // createNewFile returns false and the check below returns early.
            parentFile?.mkdir()
            delete()
        }

        try {
            val fileCreated = reportFile.createNewFile()
            reportFile.writeText(reportGenerator.generateFullDiagnosticReport())

            // The text is written before this check, so a file that was not newly created still
            // gets content, but no attachments are added.
            if (!fileCreated || !reportFile.exists() || !reportFile.canRead()) {
                logOrThrow(isDebuggable)
                return intent
            }

            val mapReportFile = File(fileDirectory, "diagnostics/myradar_map_diagnostic.txt")
                .apply {
                    parentFile?.mkdir()
                    delete()
                }
            val mapFileCreated = mapReportFile.createNewFile()
            mapReportFile.writeText(reportGenerator.generateMapDiagnosticString(tectonicDiagnosticString))

            if (!mapFileCreated || !mapReportFile.exists() || !mapReportFile.canRead()) {
                logOrThrow(isDebuggable)
                return intent
            }

            val authority = "${context.packageName}.fileprovider"
            val reportContentUri = FileProvider.getUriForFile(context, authority, reportFile)
            val mapReportContentUri = FileProvider.getUriForFile(context, authority, mapReportFile)

            // listFiles yields null when the folder is missing, so orEmpty turns that into zero
            // car attachments; each file is shared under a car_ prefixed display name.
            val carFileUris = File(fileDirectory, "diagnostics/car")
                .listFiles().orEmpty().map { file ->
                    FileProvider.getUriForFile(context, authority, file, "car_${file.name}")
                }

            val uris = arrayListOf(reportContentUri, mapReportContentUri).apply {
                addAll(carFileUris)
                (0..1).map { 48 + it }.forEach { logFileName ->
                    val debugLogFile = File(fileDirectory, "diagnostics/debug_log_${logFileName.toChar()}.txt")
                    // Only debug logs that exist are attached; the range gives two candidate file
                    // names.
                    if (debugLogFile.exists()) {
                        add(FileProvider.getUriForFile(context, authority, debugLogFile))
                    }
                }
            }

            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)

            return Intent.createChooser(intent, "Send email ...")
        } catch (e: IOException) {
            logOrThrow(isDebuggable, throwable = e)
        }

        return intent
    }
}
