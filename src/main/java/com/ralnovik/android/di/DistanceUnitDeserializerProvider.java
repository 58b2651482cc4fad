package com.ralnovik.android.di;

import android.content.Context;

import com.ralnovik.android.myradar.forecast.model.deserializer.DistanceUnitDeserializer;
import com.ralnovik.android.myradar.prefs.PrefRepository;

public abstract class DistanceUnitDeserializerProvider implements lk.a_2 {
  /**
   * Takes PrefRepository as well as Context. Nothing is kept here, so every call goes to
   * DeserializerModule again.
   */
  public static DistanceUnitDeserializer provideDistanceUnitDeserializer(Context context, PrefRepository prefRepository) {
    return jk.b_2.d(DeserializerModule.INSTANCE.provideDistanceUnitDeserializer(context, prefRepository));
  }
}
