/*
 * Stores string preferences as one UTF-8 file per key name, under a directory inside the app's
 * files directory. Reads and writes run on the IO dispatcher and create that directory first if
 * needed. File errors are logged and swallowed, so get returns the default, while put and remove
 * leave nothing changed. A successful put or remove publishes the key on changes.
 */
package com.ralnovik.android.myradar.prefs.filestore

import android.content.Context
import com.ralnovik.android.myradar.prefs.model.PrefKey
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import logging.Logger
import okio.FileSystem
import okio.Path.Companion.toOkioPath

class FileStore(
    context: Context,
    storeDirName: String = "filestore",
    private val fileSystem: FileSystem = FileSystem.SYSTEM
) {

    private val storeDir = context.filesDir.toOkioPath().resolve(storeDirName)

    /**
     * The one extra buffer slot lets emit return at once while a slow collector catches up; with
     * no collectors, emissions are dropped.
     */
    private val _changes = MutableSharedFlow<PrefKey>(extraBufferCapacity = 1)
    val changes: Flow<PrefKey>
        get() = _changes

    /**
     * This does not create the directory, so a missing directory simply yields false.
     */
    fun exists(key: PrefKey): Boolean {
        return try {
            fileSystem.exists(storeDir.resolve(key.name))
        } catch (e: IOException) {
            Logger.error("Can't access file for key $key, ${e.message}")
            false
        }
    }

    suspend fun get(
        key: PrefKey.StringKey,
        default: String
    ): String = withContext(Dispatchers.IO) {

        maybeCreateDirectories()

        val file = storeDir.resolve(key.name)
        try {
            // A key that has never been put returns the caller's default.
            return@withContext if (!fileSystem.exists(file)) {
                default
            } else {
                fileSystem.read(file) { readUtf8() }
            }
        } catch (e: IOException) {
            Logger.error("Can't read $key: ${e.message}")
            return@withContext default
        }
    }

    private suspend fun maybeCreateDirectories() {
        withContext(Dispatchers.IO) {
            try {
                if (!fileSystem.exists(storeDir)) {
                    Logger.info("Creating FileStore directory for first time: $storeDir")
                    fileSystem.createDirectories(storeDir)
                }
            } catch (e: IOException) {
                Logger.error("Can't mkdir filestore: ${e.message}")
            }
        }
    }

    suspend fun put(
        key: PrefKey.StringKey,
        value: String
    ) = withContext(Dispatchers.IO) {
        maybeCreateDirectories()

        val file = storeDir.resolve(key.name)
        try {
            fileSystem.write(file) { writeUtf8(value) }
            // The key is emitted only after the write succeeds, so collectors never see a key
            // whose file failed to write.
            _changes.emit(key)
        } catch (e: IOException) {
            Logger.error("Can't write $key: ${e.message}")
        }
    }

    suspend fun remove(key: PrefKey) = withContext(Dispatchers.IO) {
        try {
            fileSystem.delete(storeDir.resolve(key.name))
            _changes.emit(key)
        } catch (e: IOException) {
            Logger.error("Can't remove file for key $key: ${e.message}")
        }
    }
}
