/*
 * Static provider passing the JSON codec to AutoProvidersModule to get a TectonicMapInterface,
 * then casting it and rejecting a null result through Dagger's provides check.
 */
package com.ralnovik.android.common.auto.di;

import com.ralnovik.android.common.tectonic.TectonicMapInterface;

public abstract class AutoTectonicMapInterfaceProvider implements dagger.internal.Factory {
  public static TectonicMapInterface provideTectonicMapInterface(
      AutoProvidersModule providersModule, kotlinx.serialization.json.Json jsonCodec) {
    return (TectonicMapInterface) dagger.internal.Preconditions.checkNotNullFromProvides(providersModule.provideTectonicMapInterface(jsonCodec));
  }
}
