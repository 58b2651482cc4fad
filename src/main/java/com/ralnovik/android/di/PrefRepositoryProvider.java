/*
 * Supplies the PrefRepository, which AppModule builds from the Context and the Preferences
 * DataStore.
 */
package com.ralnovik.android.di;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.ralnovik.android.myradar.prefs.PrefRepository;

public abstract class PrefRepositoryProvider implements dagger.internal.Factory {
  public static PrefRepository providePrefRepository(Context app, DataStore<Preferences> preferencesDataStore) {
    // The DataStore argument must be resolved first, so the DataStore provider runs before this
    // one. A null result throws.
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePrefRepository(app, preferencesDataStore));
  }
}
