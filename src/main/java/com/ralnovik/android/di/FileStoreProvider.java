/*
 * Supplies the FileStore by delegating to AppModule with the given Context. A null result throws.
 */
package com.ralnovik.android.di;

import android.content.Context;

import com.ralnovik.android.myradar.prefs.filestore.FileStore;

public abstract class FileStoreProvider implements dagger.internal.Factory {
  public static FileStore provideFileStore(Context app) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFileStore(app));
  }
}
