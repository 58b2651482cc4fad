/*
 * Supplies a CloudCoverageDeserializer to the dependency graph by delegating to DeserializerModule
 * with the given Context.
 */
package com.ralnovik.android.di;

import android.content.Context;

import com.ralnovik.android.myradar.forecast.model.deserializer.CloudCoverageDeserializer;

public abstract class CloudCoverageDeserializerProvider implements dagger.internal.Factory {
  public static CloudCoverageDeserializer provideCloudCoverageDeserializer(Context context) {
    // If the module returns null, checkNotNullFromProvides throws, so callers never receive null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(DeserializerModule.INSTANCE.provideCloudCoverageDeserializer(context));
  }
}
