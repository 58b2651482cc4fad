/*
 * Static provider that forwards six collaborators, the car context, preference repository, file
 * store, WuConfig, the mainScope coroutine scope and the map interface, unchanged and in that
 * order to AutoProvidersModule.provideAutoTectonicMap. The result is cast to AutoTectonicMap and
 * passed through Dagger's null check, which throws on null; the provider itself keeps no state.
 */
package com.ralnovik.android.common.auto.di;

import androidx.car.app.CarContext;

import com.ralnovik.android.common.auto.tectonic.AutoTectonicMap;
import com.ralnovik.android.common.tectonic.TectonicMapInterface;
import com.ralnovik.android.config.WuConfig;
import com.ralnovik.android.myradar.prefs.PrefRepository;
import com.ralnovik.android.myradar.prefs.filestore.FileStore;

import kotlinx.coroutines.CoroutineScope;

public abstract class AutoTectonicMapProvider implements dagger.internal.Factory {
  public static AutoTectonicMap provideTectonicMap(AutoProvidersModule providersModule,
      CarContext carContext, PrefRepository prefRepository, FileStore fileStore, WuConfig wuConfig,
      CoroutineScope mainScope, TectonicMapInterface platformBridge) {
    return (AutoTectonicMap) dagger.internal.Preconditions.checkNotNullFromProvides(providersModule.provideAutoTectonicMap(carContext, prefRepository, fileStore, wuConfig, mainScope, platformBridge));
  }
}
