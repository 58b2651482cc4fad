package com.ralnovik.android.di;

import android.content.Context;

import com.ralnovik.android.myradar.forecast.model.deserializer.MoonPhaseDeserializer;

public abstract class MoonPhaseDeserializerProvider implements lk.a_2 {
  /**
   * Takes only a Context, with no PrefRepository, and keeps nothing between calls.
   */
  public static MoonPhaseDeserializer provideMoonPhaseDeserializer(Context context) {
    return jk.b_2.d(DeserializerModule.INSTANCE.provideMoonPhaseDeserializer(context));
  }
}
