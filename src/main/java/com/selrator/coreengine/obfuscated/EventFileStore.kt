/*
 * Keeps a map from each event name to the URIs of its files, cached in memory and persisted as
 * JSON through PreferenceStore. The first read or write loads the map from preferences. Each add
 * or remove builds a new array for that event and then rewrites the whole map. Stored arrays are
 * never changed in place, and reads return copies.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.reflect.Type
import java.net.URI
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

internal object EventFileStore {

    /**
     * The cache stays null until the first access, which fills it from the stored JSON.
     */
    private var eventFilesCache: ConcurrentHashMap<String, Array<URI>>? = null

    /**
     * A TypeToken subclass keeps the generic map type at runtime so Gson can rebuild the URI
     * arrays.
     */
    private class EventFileMapType : TypeToken<ConcurrentHashMap<String, Array<URI>>>()

    private fun loadPersistedEventFiles(context: Context): ConcurrentHashMap<String, Array<URI>>
    {

        val gson = Gson()
        val persistedFilesResponse = PreferenceStore.getString(
                context,
                "event_config_files_current",
                "recent_event_config_files_response",
                ""
        )

        val filesResponseToModelType: Type = EventFileMapType().type

        /**
         * When no JSON is stored, fromJson returns null and an empty map is used instead.
         */
        return gson.fromJson<ConcurrentHashMap<String, Array<URI>>>(persistedFilesResponse, filesResponseToModelType)
                ?: ConcurrentHashMap()
    }

    private fun restoreEventFiles(context: Context) {
        val persistedEventFiles : ConcurrentHashMap<String, Array<URI>> = loadPersistedEventFiles(context)
        val logDescription = if (persistedEventFiles.isEmpty()) {
            "Persisted Event Files Response is empty."
        } else {
            "Successfully grabbed persisted Event Files"
        }
        Logger.log("EVNT_FILES_DATA_MDL", "initializeEventFiles", logDescription)
        eventFilesCache = persistedEventFiles
    }

    private fun persistEventFiles(context: Context) {
        val gson = Gson()
        // The whole map is serialized under the same preference names that loadPersistedEventFiles
        // reads.
        val eventsFilesJsonStr = gson.toJson(eventFilesCache)
        PreferenceStore.putString(
                context,
                "event_config_files_current",
                "recent_event_config_files_response",
                eventsFilesJsonStr
        )
    }

    fun getUrisForEvent(context: Context, event: String): Array<URI> {
        // A copy is returned so callers cannot alter the cached array.
        return getUrisOrEmpty(context, event).copyOf()
    }

    fun addUriForEvent(context: Context, event: String, uri: URI) {
        val uriList = getUrisOrEmpty(context, event)
        // Duplicates are detected with URI equality; a duplicate is only logged and nothing is
        // persisted.
        if (!uriList.contains(uri)) {
            val newUris = uriList + uri
            putEventUris(context, event, newUris)
            persistEventFiles(context)
        } else {
            // Quoted file name of the URI
            val filename = "\"" + uri.path.substringAfterLast(File.separator) + "\""

            Logger.log("EVNT_FILES_DATA_MDL", "addURIForEvent",
                "URI for $filename already exists for Event: $event")
        }
    }

    fun removeUriForEvent(context: Context, event: String, uri: URI) {
        val uriList = getUrisOrEmpty(context, event)

        val newUris = ArrayList<URI>()
        // Every entry equal to the URI is dropped, and an event with no entry still gets an empty
        // array stored and persisted.
        for (currentUri in uriList) {
            if (currentUri != uri) {
                newUris.add(currentUri)
            }
        }

        val newUriArray = newUris.toTypedArray()
        putEventUris(context, event, newUriArray)
        persistEventFiles(context)
    }

    //region Cache methods
    private fun putEventUris(context: Context, event: String, uriArray: Array<URI>) {
        if (eventFilesCache == null) {
            restoreEventFiles(context)
        }

        eventFilesCache?.put(event, uriArray)
    }

    private fun getUrisOrEmpty(context: Context, event: String): Array<URI> {
        if (eventFilesCache == null) {
            restoreEventFiles(context)
        }

        return eventFilesCache?.get(event)
                ?: emptyArray()
    }
    //endregion
}
