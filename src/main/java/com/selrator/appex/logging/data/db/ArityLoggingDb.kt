package com.selrator.appex.logging.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.selrator.appex.logging.data.db.dao.EventDao
import com.selrator.appex.logging.data.db.table.EventModel

/**
 * The events logged on the device until they are uploaded.
 */
@Database(entities = [EventModel::class], version = 1, exportSchema = false)
internal abstract class ArityLoggingDb : RoomDatabase() {
    abstract fun eventDao(): EventDao
}
