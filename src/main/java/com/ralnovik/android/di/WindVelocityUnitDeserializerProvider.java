package com.ralnovik.android.di;

import android.content.Context;

import com.ralnovik.android.myradar.forecast.model.deserializer.WindVelocityUnitDeserializer;
import com.ralnovik.android.myradar.prefs.PrefRepository;

public abstract class WindVelocityUnitDeserializerProvider implements lk.a_2 {
  /**
   * Takes PrefRepository as well as Context. Nothing is kept here, so every call goes back to
   * DeserializerModule.
   */
  public static WindVelocityUnitDeserializer provideWindVelocityUnitDeserializer(Context context, PrefRepository prefRepository) {
    return jk.b_2.d(DeserializerModule.INSTANCE.provideWindVelocityUnitDeserializer(context, prefRepository));
  }
}
