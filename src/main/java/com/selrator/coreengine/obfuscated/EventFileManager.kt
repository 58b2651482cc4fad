/*
 * Keeps the downloaded files of each configured event on disk in step with the remote file list.
 * fetchFilesForAllEvents first deletes local files whose paths match no listed API path. It then,
 * for each listed path, skips an existing file unless forceDownload is set, or queues a download
 * through WebServiceClient. The download callback saves the bytes under the event directory and
 * registers the URI with EventFileStore. queuedDownloads marks an API path as in flight from
 * successful queueing until that callback runs. Events with no files have their whole directory
 * deleted.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.coreengine.beans.CoreEngineError
import java.io.File
import java.io.FileOutputStream
import java.net.URI
import java.util.concurrent.ConcurrentHashMap

object EventFileManager {

    // API paths whose download is currently queued
    private val queuedDownloads = ConcurrentHashMap<String, Boolean>()

    /**
     * A true environment result selects the non-production directory. The event name is appended
     * directly, with no separator added here.
     */
    private fun getEventPath(eventName: String): String {
        val baseDir = if (EnvironmentProvider.getCurrentEnvironment()) {
            FilePaths.nonProdDirectory
        } else {
            FilePaths.prodDirectory
        }
        return baseDir + eventName
    }

    // Event directory followed by the API path without everything up to "Android/"
    private fun getEventFilePath(eventName: String, apiPath: String): String {
        // For example, event E with apiPath "a/Android/m/x.bin" gives the event path of E, a
        // separator, then "m/x.bin". A path without "Android/" is kept whole, because
        // substringAfter returns the input when the delimiter is missing.
        return getEventPath(eventName) + File.separator + apiPath.substringAfter("Android/")
    }

    /**
     * Checks existence only, not content, and is used to skip downloads.
     */
    private fun eventFileExists(
        eventName: String,
        apiName: String
    ): Boolean {
        return File(
            getEventFilePath(
                eventName,
                apiName
            )
        ).exists()
    }

    /**
     * Returns the file URI on success. It returns null when the path leaves the event directory,
     * the parent is missing, or writing fails.
     */
    private fun saveEventFile(
        responseData: ByteArray,
        eventName: String,
        apiName: String
    ): URI? {
        // Create the event file path using helper function
        val fileName = getEventFilePath(
            eventName,
            apiName
        )

        // Initialize the output stream variable
        val outputStream: FileOutputStream

        val file = File(fileName)

        // The resolved file has to stay within the event directory
        if (!isInsideEventDirectory(eventName, file)) {
            CoreLogger.e(
                "EVNT_FILES_API_MGR",
                "createEventFile",
                "Invalid file path found for event: $eventName"
            )
            return null
        }

        // Try to get the parent file and ensure it's not null
        val parentDir = file.parentFile
        return if (parentDir != null) {
            try {
                // Ensure the parent directory exists
                if (!parentDir.exists()) {
                    // mkdirs reports failure by returning false rather than throwing, so that case
                    // shows up later when the file is created or written.
                    parentDir.mkdirs()
                }
            } catch (e: Exception) {
                CoreLogger.e(
                    "EVNT_FILES_API_MGR",
                    "createEventFile",
                    "Failed to make directory: " + parentDir.absolutePath + ". Exception: " + e.localizedMessage
                )
            }

            try {
                // Create the file if it doesn't exist
                if (!file.exists()) {
                    file.createNewFile()
                }

                // Write data to the file
                outputStream = FileOutputStream(file)
                // The stream is opened without append, so an existing file is truncated and fully
                // replaced, as a forced re-download needs.
                // use closes the stream after writing, and also when the write throws.
                outputStream.use { it.write(responseData) }

                return file.toURI()
            } catch (e: Exception) {
                // Log error if file creation or writing fails
                CoreLogger.e(
                    "EVNT_FILES_API_MGR",
                    "createEventFile",
                    "Failed to make file: " + file.name + ". Exception: " + e.localizedMessage
                )
                // Return null to indicate failure
                null
            }
        } else {
            // If the parent directory is null, log an error and return null
            CoreLogger.e(
                "EVNT_FILES_API_MGR",
                "createEventFile",
                "Invalid file directory found!"
            )
            // Return null to indicate failure
            null
        }
    }

    /**
     * Canonical paths resolve ".." segments and links, so an API path that climbs out of the event
     * directory is rejected. Appending the separator stops a sibling directory named "eventX" from
     * passing for "event". Any IO error counts as outside.
     */
    private fun isInsideEventDirectory(eventName: String, file: File): Boolean {
        return try {
            val basePath = File(getEventPath(eventName)).canonicalPath
            file.canonicalPath.startsWith(basePath + File.separator)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Builds the expected local path for every configured file and deletes any file under the
     * event directory that is not among them. With no configured files it returns early and leaves
     * removal to fetchEventFiles.
     */
    private fun checkAndDeleteFiles(
        context: Context,
        eventName: String
    ) {
        val files = RemoteConfigHolder.manager.getEvent(eventName)?.files
        if (files.isNullOrEmpty()) return

        val filePath = getEventPath(eventName)
        // listFiles returns null when the directory does not exist, in which case nothing is
        // deleted.
        val directoryFiles = File(filePath).listFiles()

        val fileEquivalentApiPaths: Array<String> = Array<String>(files.size) { "" }
        for (i in fileEquivalentApiPaths.indices) {
            fileEquivalentApiPaths[i] = getEventFilePath(eventName, files[i])
        }

        // Find files not in api response
        try {
            if (directoryFiles != null) {
                deleteUnknownFilesRecursively(
                    context,
                    eventName,
                    directoryFiles,
                    fileEquivalentApiPaths
                )
            }
        } catch (e: Exception) { // Unable to delete / create a new file
            CoreLogger.e(
                "EVNT_FILES_API_MGR",
                "checkAndDeleteFiles",
                "Exception: " + e.localizedMessage
            )
        }
    }

    private fun fetchEventFiles(context: Context, eventName: String, forceDownload: Boolean) {
        val files = RemoteConfigHolder.manager.getEvent(eventName)?.files
        if (!files.isNullOrEmpty()) {
            CoreLogger.i(
                "EVNT_FILES_API_MGR",
                "fetchEventFiles",
                "Fetching " + files.size + " files for this event: " + eventName
            )
            for (apiPath in files) {
                var message: String
                // forceDownload re-downloads files that are already present, and saveEventFile
                // then replaces their contents.
                if (eventFileExists(eventName, apiPath) && !forceDownload) {
                    message = "Skipping file \"" + apiPath.substringAfterLast(File.separator) +
                            "\". Already exists for Event: " + eventName
                } else {
                    // Stops the same API path from being queued twice while its earlier request is
                    // pending. The flag is set only when queueing succeeds and is reset in the
                    // response callback.
                    val isDownloading = queuedDownloads[apiPath] ?: false
                    if (isDownloading) {
                        message = "Queued file is downloading from another process for " +
                                eventName + ". API: " + apiPath
                    }
                    else {
                        message = if (queueFileDownload(context, eventName, apiPath)) {
                            queuedDownloads[apiPath] = true
                            "Queued file download for: " +
                                    "\"" + apiPath.substringAfterLast(File.separator) +
                                    "\" for Event: " + eventName
                        } else {
                            "Failed to queue download for: " +
                                    "\"" + apiPath.substringAfterLast(File.separator) +
                                    "\" for Event: " + eventName
                        }
                    }
                }
                CoreLogger.i("EVNT_FILES_API_MGR", "fetchEventFiles", message)
            }
        }
        else {
            CoreLogger.i(
                "EVNT_FILES_API_MGR",
                "fetchEventFiles",
                "No files for this event: $eventName"
            )
            // An empty or missing file list removes the entire event directory.
            try {
                val mainDir = File(getEventPath(eventName))
                if (mainDir.exists()) {
                    CommonUtils.deleteFileRecursively(mainDir)
                }
            } catch (e: java.lang.Exception) { // Unable to delete / create a new file
                CoreLogger.e(
                    "EVNT_FILES_API_MGR",
                    "fetchEventFiles",
                    "Exception: " + e.localizedMessage
                )
            }
        }
    }

    /**
     * Walks the tree depth first. A file is kept only if its path string exactly equals one built
     * by getEventFilePath, so the comparison is by text, not by canonical path. Each subdirectory
     * is checked after its contents, so it is removed once the walk has emptied it. The URI is
     * removed from EventFileStore whether or not the delete succeeds.
     */
    private fun deleteUnknownFilesRecursively(
        context: Context,
        eventName: String,
        filesDir: Array<File>,
        fileEquivalentApiPaths: Array<String>
    ) {
        for (file in filesDir) {
            if (file.isDirectory) {
                val directoryFiles = file.listFiles()
                if (directoryFiles != null) {
                    deleteUnknownFilesRecursively(
                        context,
                        eventName,
                        directoryFiles,
                        fileEquivalentApiPaths
                    )
                    deleteDirectoryIfEmpty(file)
                }
            } else {
                if (!fileEquivalentApiPaths.contains(file.path)) {
                    CoreLogger.i(
                        "EVNT_FILES_API_MGR",
                        "deleteUnknownFilesRecursively",
                        "File missing from files API. Deleting file: \"" + file.name + "\""
                    )
                    file.delete()
                    EventFileStore.removeUriForEvent(
                        context,
                        eventName,
                        file.toURI()
                    )
                }
            }
        }
    }

    /**
     * Event names come from the configuration's event list, while each event's files come from
     * RemoteConfigHolder. Stale files are deleted before new downloads are queued.
     */
    fun fetchFilesForAllEvents(
        context: Context,
        forceDownload: Boolean
    ) {
        val eventsList = ConfigurationProvider.getConfigurations().events
        for (event in eventsList) {
            checkAndDeleteFiles(context, event.name)
            fetchEventFiles(context, event.name, forceDownload)
        }
    }

    /**
     * Removes a directory only when its listing is non-null and empty.
     */
    private fun deleteDirectoryIfEmpty(dir: File) {
        if (dir.isDirectory) {
            val files = dir.listFiles()
            if (files != null && files.isEmpty()) {
                CoreLogger.i(
                    "EVNT_FILES_API_MGR", "deleteDirectoryIfEmpty",
                    "Deleting empty directory: \"" + dir.name + "\""
                )
                dir.delete()
            }
        }
    }

    /**
     * Returns the result of sendRequest, which fetchEventFiles reads as whether the download was
     * queued. The result callback runs later.
     */
    private fun queueFileDownload(
        context: Context,
        eventName: String,
        apiPath: String
    ): Boolean {
        // URL for the Event Models File API
        val url: String = EndpointResolver.resolveEndpointUrl("files") + File.separator + apiPath
        // Creation of RequestObject for all File API's.
        CoreLogger.i(
            "EVNT_FILES_API_MGR",
            "queueFileDownloadRequest",
            "Event model File RequestURI - $url"
        )

        val headers: HashMap<String, String> = hashMapOf("Content-Type" to "text/html")

        val webRequest = WebRequest.Builder(
            RequestType.EVENT_FILE,
            HttpMethod.GET,
            RemoteConfigHolder.manager.getRequestContext(context),
            headers,
            null,
            null,
            false,
            url
        )
            .priority(RequestPriority.ANY)
            .policy(RequestPolicy.IMMEDIATE)
            .retryCount(3)
            .build()

        return WebServiceClient.getInstance().sendRequest(context, webRequest) { response, _ ->
                var outputUri: URI? = null
                // Only a successful status with a non-empty body is saved. An empty body saves
                // nothing and registers no URI.
                if (response.status.isSuccess()) {
                    val responseData = extractResponseBytes(response)

                    // If file data was obtained
                    if (responseData.isNotEmpty()) {
                        // Save the downloaded file
                        outputUri = saveEventFile(responseData, eventName, apiPath)
                    }

                    if (outputUri != null) {
                        CoreLogger.i("EVNT_FILES_API_MGR", "queueFileDownloadRequest:onResult", "Finished fetching file: \"" + outputUri.path.substringAfterLast(File.separator) + "\" for event: " + eventName)
                        EventFileStore.addUriForEvent(context, eventName, outputUri)
                    }
                } else {

                    // Prepare the error code
                    val error = CoreEngineError(
                        40002,
                        "WebService Error"
                    )
                    error.addAdditionalInfo("ServerErrorCode", response.code)
                    error.addAdditionalInfo(
                        "ServerErrorDescription",
                        response.status.message
                    )

                    CoreLogger.i(
                        "EVNT_FILES_API_MGR",
                        "queueFileDownloadRequest::onResult",
                        "WebService Error. Result: " + response.status.message + ". Response code: " + response.code + "."
                    )
                }

                // Runs after both success and failure, freeing the path for later fetches.
                queuedDownloads[apiPath] = false
            }
    }

    /**
     * Returns an empty array on failure, when there is no body, or when the raw body is empty. The
     * caller treats an empty array as nothing to save.
     */
    private fun extractResponseBytes(response: WebResponse): ByteArray {
        if (response.status.isSuccess() && response.hasBody()) {
            if (response.serverResponseRaw.isNotEmpty()) {
                return response.serverResponseRaw
            }
        }
        return byteArrayOf()
    }
}
