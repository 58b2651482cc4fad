/*
 * Defines a Room database over the Airline and Airport entities, built by create() from a bundled
 * asset and read through two DAOs.
 */
package com.ralnovik.android.myradar.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ralnovik.android.myradar.database.dao.AirlineDao
import com.ralnovik.android.myradar.database.dao.AirportDao
import app.airport.Airline
import app.airport.Airport

/**
 * At version 1 with destructive fallback, a version change without a migration recreates the
 * tables instead of failing.
 */
@Database(entities = [Airline::class, Airport::class], exportSchema = false, version = 1)
abstract class AviationDatabase : RoomDatabase() {

    /**
     * Gives access to Airline rows.
     */
    abstract fun aviationDao(): AirlineDao

    abstract fun airportDao(): AirportDao

    companion object {
        /** Opens the aviation database, pre-populated from the bundled "aviation.db" asset. */
        fun create(context: Context): AviationDatabase =
            Room.databaseBuilder(
                context,
                AviationDatabase::class.java,
                "aviation.db"
            ).createFromAsset("aviation.db")
                .fallbackToDestructiveMigration()
                .build()
    }
}
