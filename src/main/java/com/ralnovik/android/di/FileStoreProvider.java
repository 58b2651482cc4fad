package com.ralnovik.android.di;

import android.content.Context;

import com.ralnovik.android.myradar.prefs.filestore.FileStore;

public abstract class FileStoreProvider implements lk.a_2 {
  /**
   * No store is kept in this class; every call goes back to AppModule.
   */
  public static FileStore provideFileStore(Context app) {
    return jk.b_2.d(AppModule.INSTANCE.provideFileStore(app));
  }
}
