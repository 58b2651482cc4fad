package com.ralnovik.android.di;

import android.content.Context;

import androidx.datastore.core.d_2;

import com.ralnovik.android.myradar.prefs.PrefRepository;

public abstract class PrefRepositoryProvider implements lk.a_2 {
  /**
   * The second argument has the type DataStoreProvider returns, and nothing is kept here.
   */
  public static PrefRepository providePrefRepository(Context app, d_2 preferencesDataStore) {
    return jk.b_2.d(AppModule.INSTANCE.providePrefRepository(app, preferencesDataStore));
  }
}
