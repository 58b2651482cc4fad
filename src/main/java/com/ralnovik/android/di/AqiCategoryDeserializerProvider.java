package com.ralnovik.android.di;

import android.content.Context;

import com.ralnovik.android.myradar.forecast.model.deserializer.AqiCategoryDeserializer;

public abstract class AqiCategoryDeserializerProvider implements lk.a_2 {
  /**
   * Takes only a Context, with no PrefRepository, and keeps nothing between calls.
   */
  public static AqiCategoryDeserializer provideAqiCategoryDeserializer(Context context) {
    return jk.b_2.d(DeserializerModule.INSTANCE.provideAqiCategoryDeserializer(context));
  }
}
