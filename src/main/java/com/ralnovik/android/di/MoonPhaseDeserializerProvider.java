/*
 * Supplies a MoonPhaseDeserializer by delegating to DeserializerModule with the given Context. A
 * null result throws instead of being returned.
 */
package com.ralnovik.android.di;

import android.content.Context;

import com.ralnovik.android.myradar.forecast.model.deserializer.MoonPhaseDeserializer;

public abstract class MoonPhaseDeserializerProvider implements dagger.internal.Factory {
  public static MoonPhaseDeserializer provideMoonPhaseDeserializer(Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(DeserializerModule.INSTANCE.provideMoonPhaseDeserializer(context));
  }
}
