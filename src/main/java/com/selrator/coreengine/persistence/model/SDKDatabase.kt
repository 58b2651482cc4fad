/*
 * Keeps a single Room database named "DE" that exposes page, trip and event DAOs, and logs when it
 * is created or opened. Callers obtain it through getDatabase.
 */
package com.selrator.coreEngine.persistence.model

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.selrator.coreEngine.c.Logger
import com.selrator.coreEngine.persistence.model.c.b.PageDao
import com.selrator.coreEngine.persistence.model.e.b.EventDao
import com.selrator.coreEngine.persistence.model.e.b.TripDao

abstract class SDKDatabase : RoomDatabase() {

    abstract fun pageDao(): PageDao
    abstract fun tripDao(): TripDao
    abstract fun eventDao(): EventDao

    companion object {
        @Volatile
        private var db: SDKDatabase? = null

        // Double-checked creation of the single database instance
        fun getDatabase(context: Context): SDKDatabase {
            return db ?: synchronized(this) {
                // This second null check stops two threads that both passed the outer check from
                // each building a database.
                db ?: Room.databaseBuilder(
                    context, SDKDatabase::class.java, "DE"
                )
                    .addCallback(DatabaseCallback())
                    .build().also {
                        db = it
                    }
            }
        }

        private val TAG = "SDK_DB"

        internal class DatabaseCallback : Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                // Room runs onCreate only when the database file is first created.
                Logger.log(true, TAG, "getDatabase", "DB created !!")
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
                // Companion.db is the singleton field, not the onOpen parameter that shadows it.
                Logger.log(
                    true, TAG, "getDatabase", "DB opened = ${Companion.db?.isOpen}"
                )
            }
        }
    }
}
