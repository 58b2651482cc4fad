/*
 * Exposes one bind entry point taking a migration listener and a PrefRepository.
 */
package com.ralnovik.android.myradar.prefs

object PrefRepositoryBinder {
    fun bind(listener: PrefRepository.PrefMigrationListener, prefRepository: PrefRepository) {
        // No-op by default
    }
}
