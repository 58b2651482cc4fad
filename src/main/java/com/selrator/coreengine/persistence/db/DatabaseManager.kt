package com.selrator.coreEngine.persistence.db

import android.content.Context
import java.io.File

/**
 * Prepares the engine's storage: the folder where recorded trips are kept until uploaded.
 */
object DatabaseManager {
    private const val TRIPS_FOLDER = "DrivingEngine/trips"

    @JvmStatic
    fun initialize(context: Context) {
        val folder = File(context.filesDir, TRIPS_FOLDER)
        if (!folder.exists() && !folder.mkdirs()) throw IllegalStateException("Cannot create $folder")
    }

    @JvmStatic
    fun getTripsFolder(context: Context) = File(context.filesDir, TRIPS_FOLDER)
}
