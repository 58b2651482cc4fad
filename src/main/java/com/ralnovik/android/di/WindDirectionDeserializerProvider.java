/*
 * Supplies a WindDirectionDeserializer, built by DeserializerModule from a Context and the
 * PrefRepository.
 */
package com.ralnovik.android.di;

import android.content.Context;

import com.ralnovik.android.myradar.forecast.model.deserializer.WindDirectionDeserializer;
import com.ralnovik.android.myradar.prefs.PrefRepository;

public abstract class WindDirectionDeserializerProvider implements dagger.internal.Factory {
  public static WindDirectionDeserializer provideWindDirectionDeserializer(Context context, PrefRepository prefRepository) {
    // Both arguments pass straight to the module. checkNotNullFromProvides throws if the module
    // returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(DeserializerModule.INSTANCE.provideWindDirectionDeserializer(context, prefRepository));
  }
}
