package com.selrator.appex.logging.data.db

import android.content.Context
import androidx.room.Room
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Provides a Koin module that creates the [ArityLoggingDb] singleton,
 * using the Koin Android context when no [context] is given.
 */
internal fun fetchLoggingDatabaseModule(context: Context? = null) = module {
    // Koin builds this once per container; renaming "arity_logging" opens a different database
    // file, leaving existing events behind.
    single {
        Room.databaseBuilder(
            context ?: androidContext(),
            ArityLoggingDb::class.java, "arity_logging"
        ).build()
    } bind ArityLoggingDb::class
}
