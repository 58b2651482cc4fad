/*
 * Static provider that gets a FileStore from AutoModule for a Context, with Dagger's check
 * throwing NullPointerException if the result is null.
 */
package com.ralnovik.android.common.auto.di;

import android.content.Context;

import com.ralnovik.android.myradar.prefs.filestore.FileStore;

public abstract class AutoFileStoreProvider implements dagger.internal.Factory {
  public static FileStore provideFileStore(AutoModule autoModule, Context context) {
    return (FileStore) dagger.internal.Preconditions.checkNotNullFromProvides(autoModule.provideFileStore(context));
  }
}
