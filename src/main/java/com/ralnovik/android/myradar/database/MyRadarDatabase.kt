package com.ralnovik.android.myradar.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.ralnovik.android.myradar.database.dao.MapCenterDao
import com.ralnovik.android.myradar.database.dao.MyRadarLocationDao
import com.ralnovik.android.myradar.database.model.MapCenter
import com.ralnovik.android.myradar.database.model.MyRadarLocation

/**
 * Only the migration from 1 to 2 (MapCentersMigration) is registered, so changing a table's
 * columns needs a version bump and a migration, or opening an existing file fails.
 */
@Database(entities = [MyRadarLocation::class, MapCenter::class], exportSchema = false, version = 2)
@TypeConverters(value = [Converters::class])
abstract class MyRadarDatabase : RoomDatabase() {

    abstract fun myRadarDao(): MapCenterDao

    abstract fun locationDao(): MyRadarLocationDao

    companion object {
        fun create(context: Context): MyRadarDatabase =
            Room.databaseBuilder(
                context,
                MyRadarDatabase::class.java,
                "my-radar-database"
            ).build()
    }
}
