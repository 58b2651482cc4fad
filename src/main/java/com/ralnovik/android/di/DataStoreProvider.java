/*
 * Supplies the Preferences DataStore by delegating to AppModule's providePreferencesDataStore with
 * the given Context. A null result throws.
 */
package com.ralnovik.android.di;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

public abstract class DataStoreProvider implements dagger.internal.Factory {
  public static DataStore<Preferences> provideDataStore(Context app) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePreferencesDataStore(app));
  }
}
