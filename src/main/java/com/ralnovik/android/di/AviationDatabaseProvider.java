package com.ralnovik.android.di;

import android.content.Context;

import com.ralnovik.android.myradar.database.AviationDatabase;

public abstract class AviationDatabaseProvider implements lk.a_2 {
  /**
   * No database is kept in this class; every call goes back to AppModule.
   */
  public static AviationDatabase provideAviationDatabase(Context app) {
    return jk.b_2.d(AppModule.INSTANCE.provideAviationDatabase(app));
  }
}
