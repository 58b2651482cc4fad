/*
 * Supplies an AqiCategoryDeserializer to the dependency graph by delegating to DeserializerModule
 * with the given Context.
 */
package com.ralnovik.android.di;

import android.content.Context;

import com.ralnovik.android.myradar.forecast.model.deserializer.AqiCategoryDeserializer;

public abstract class AqiCategoryDeserializerProvider implements dagger.internal.Factory {
  public static AqiCategoryDeserializer provideAqiCategoryDeserializer(Context context) {
    // If the module returns null, checkNotNullFromProvides throws instead of handing null on.
    return dagger.internal.Preconditions.checkNotNullFromProvides(DeserializerModule.INSTANCE.provideAqiCategoryDeserializer(context));
  }
}
