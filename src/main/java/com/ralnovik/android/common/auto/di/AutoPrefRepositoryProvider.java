/*
 * Static provider building a PrefRepository from a Context through
 * AutoModule.provideAutoPrefRepository, throwing through Dagger's null check if the module yields
 * null.
 */
package com.ralnovik.android.common.auto.di;

import android.content.Context;

import com.ralnovik.android.myradar.prefs.PrefRepository;

public abstract class AutoPrefRepositoryProvider implements dagger.internal.Factory {
  public static PrefRepository providePrefRepository(AutoModule autoModule, Context context) {
    return (PrefRepository) dagger.internal.Preconditions.checkNotNullFromProvides(autoModule.provideAutoPrefRepository(context));
  }
}
