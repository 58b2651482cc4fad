package com.ralnovik.android.common.auto.di;

import com.ralnovik.android.common.tectonic.TectonicMapInterface;

public abstract class AutoTectonicMapInterfaceProvider implements lk.a_2 {
  public static TectonicMapInterface provideTectonicMapInterface(
      AutoProvidersModule providersModule, sm.a_2 jsonCodec) {
    // The codec goes straight to the module, with no other setup done here.
    return (TectonicMapInterface) jk.b_2.d(providersModule.provideTectonicMapInterface(jsonCodec));
  }
}
