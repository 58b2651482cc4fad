/*
 * Supplies the MyRadarDatabase by delegating to AppModule with the given Context. A null result
 * throws.
 */
package com.ralnovik.android.di;

import android.content.Context;

import com.ralnovik.android.myradar.database.MyRadarDatabase;

public abstract class MyRadarDatabaseProvider implements dagger.internal.Factory {
  public static MyRadarDatabase provideMyRadarDatabase(Context app) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMyRadarDatabase(app));
  }
}
