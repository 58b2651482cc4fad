/*
 * Supplies the AviationDatabase by delegating to AppModule with the given Context. A null result
 * throws instead of being returned.
 */
package com.ralnovik.android.di;

import android.content.Context;

import com.ralnovik.android.myradar.database.AviationDatabase;

public abstract class AviationDatabaseProvider implements dagger.internal.Factory {
  public static AviationDatabase provideAviationDatabase(Context app) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAviationDatabase(app));
  }
}
