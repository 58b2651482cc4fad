package com.ralnovik.android.di;

import com.ralnovik.android.myradar.forecast.model.deserializer.TemperatureUnitDeserializer;
import com.ralnovik.android.myradar.prefs.PrefRepository;

public abstract class ForecastDeserializerProvider implements dagger.internal.Factory {
  /**
   * Despite the method name, this returns TemperatureUnitDeserializer, and it takes no Context,
   * only PrefRepository.
   */
  public static TemperatureUnitDeserializer provideForecastDeserializer(PrefRepository prefsProvider) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(DeserializerModule.INSTANCE.provideTemperatureUnitDeserializer(prefsProvider));
  }
}
