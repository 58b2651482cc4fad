/*
 * Supplies app-wide car dependencies from the singleton component: a navigation engine, a file
 * store, a preferences repository backed by its own DataStore file, and navigation flows. Only the
 * preferences repository is scoped as a singleton. The other providers are unscoped, so Dagger
 * calls them again for each injection.
 */
package com.ralnovik.android.common.auto.di

import android.content.Context
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStoreFile
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.filestore.FileStore
import com.ralnovik.navigation.AcmeNavEngine
import com.ralnovik.navigation.NavEngineFlows
import com.ralnovik.navigation.NavigationConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.File
import javax.inject.Singleton
import prefs.AutoPrefConfig

@Module
@InstallIn(SingletonComponent::class)
class AutoModule {

    @Provides
    fun provideNavigationEngine() =
        AcmeNavEngine().apply {
            // Each injected engine comes preconfigured with a small map and navigation already
            // switched on.
            settings = NavigationConfig(isSmallMap = true)
            isNavigating = true
        }

    /**
     * The store name is fixed, so every unscoped instance created here points at the same
     * "auto_filestore" name.
     */
    @Provides
    fun provideFileStore(
        @ApplicationContext appContext: Context,
    ): FileStore = FileStore(appContext, "auto_filestore")

    @Provides
    @Singleton
    fun provideAutoPrefRepository(
        @ApplicationContext appContext: Context,
    ): PrefRepository = let {
        // The file name is derived from the package, e.g. package "com.example" gives
        // "com.example_preferences_auto", which preferencesDataStoreFile places under the app's
        // datastore directory.
        val autoPreferences = "${appContext.packageName}_preferences_auto"
        // A corrupted preferences file is replaced with empty preferences, so reads fall back to
        // defaults instead of failing.
        val corruptionHandler: ReplaceFileCorruptionHandler<Preferences> =
            ReplaceFileCorruptionHandler { emptyPreferences() }
        val produceFile: () -> File = { appContext.preferencesDataStoreFile(autoPreferences) }
        val dataStore = PreferenceDataStoreFactory.create(
            corruptionHandler = corruptionHandler,
            produceFile = produceFile,
        )

        PrefRepository(
            context = appContext,
            dataStore = dataStore,
            AutoPrefConfig(),
        )
    }

    @Provides
    fun provideNavigationHelper(): NavEngineFlows = NavEngineFlows()

}
