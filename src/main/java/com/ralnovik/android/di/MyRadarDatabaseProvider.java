package com.ralnovik.android.di;

import android.content.Context;

import com.ralnovik.android.myradar.database.MyRadarDatabase;

public abstract class MyRadarDatabaseProvider implements lk.a_2 {
  /**
   * No database is kept in this class; every call goes back to AppModule.
   */
  public static MyRadarDatabase provideMyRadarDatabase(Context app) {
    return jk.b_2.d(AppModule.INSTANCE.provideMyRadarDatabase(app));
  }
}
