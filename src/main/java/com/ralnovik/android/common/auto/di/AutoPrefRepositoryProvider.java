package com.ralnovik.android.common.auto.di;

import android.content.Context;

import com.ralnovik.android.myradar.prefs.PrefRepository;

public abstract class AutoPrefRepositoryProvider implements lk.a_2 {
  public static PrefRepository providePrefRepository(AutoModule autoModule, Context context) {
    // The context is forwarded unchanged, and the result is cast to PrefRepository.
    return (PrefRepository) jk.b_2.d(autoModule.providePrefRepository(context));
  }
}
