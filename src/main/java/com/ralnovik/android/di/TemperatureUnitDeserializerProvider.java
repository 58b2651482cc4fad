/*
 * Hands the PrefRepository to DeserializerModule.provideTemperatureUnitDeserializer and throws
 * NullPointerException if that returns null. SingletonCImpl calls it once, while building its Json
 * serializers module.
 */
package com.ralnovik.android.di;

import com.ralnovik.android.myradar.forecast.model.deserializer.TemperatureUnitDeserializer;
import com.ralnovik.android.myradar.prefs.PrefRepository;

public abstract class TemperatureUnitDeserializerProvider implements dagger.internal.Factory {
  /**
   * Unlike the other deserializer providers, it takes no Context, only PrefRepository.
   */
  public static TemperatureUnitDeserializer provideTemperatureUnitDeserializer(PrefRepository prefRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(DeserializerModule.INSTANCE.provideTemperatureUnitDeserializer(prefRepository));
  }
}
