/*
 * Supplies a WindVelocityUnitDeserializer, built by DeserializerModule from a Context and the
 * PrefRepository.
 */
package com.ralnovik.android.di;

import android.content.Context;

import com.ralnovik.android.myradar.forecast.model.deserializer.WindVelocityUnitDeserializer;
import com.ralnovik.android.myradar.prefs.PrefRepository;

public abstract class WindVelocityUnitDeserializerProvider implements dagger.internal.Factory {
  public static WindVelocityUnitDeserializer provideWindVelocityUnitDeserializer(Context context, PrefRepository prefRepository) {
    // Both arguments pass straight to the module. checkNotNullFromProvides throws if the module
    // returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(DeserializerModule.INSTANCE.provideWindVelocityUnitDeserializer(context, prefRepository));
  }
}
