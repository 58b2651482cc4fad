package com.ralnovik.android.di;

import com.ralnovik.android.myradar.forecast.model.deserializer.TemperatureUnitDeserializer;
import com.ralnovik.android.myradar.prefs.PrefRepository;

public abstract class ForecastDeserializerProvider implements lk.a_2 {
  /**
   * Despite the method name, this returns TemperatureUnitDeserializer, and it takes no Context,
   * only PrefRepository.
   */
  public static TemperatureUnitDeserializer provideForecastDeserializer(PrefRepository prefsProvider) {
    return jk.b_2.d(DeserializerModule.INSTANCE.provideTemperatureUnitDeserializer(prefsProvider));
  }
}
