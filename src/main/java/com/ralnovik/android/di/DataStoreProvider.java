package com.ralnovik.android.di;

import android.content.Context;

import androidx.datastore.core.d_2;

public abstract class DataStoreProvider implements lk.a_2 {
  /**
   * No store is kept in this class; every call goes back to AppModule.
   */
  public static d_2 provideDataStore(Context app) {
    return jk.b_2.d(AppModule.INSTANCE.provideDataStore(app));
  }
}
