/*
 * Provides session-level car dependencies inside AutoSessionSubcomponent, where the Session is
 * bound by AutoSession. The car context is read from that session. It then feeds the radar map,
 * which is built with its own TectonicBindingProvider.
 */
package com.ralnovik.android.common.auto.di

import androidx.car.app.CarContext
import androidx.car.app.Session
import com.ralnovik.android.common.auto.tectonic.AutoTectonicMap
import com.ralnovik.android.common.auto.tectonic.radarMapBindings
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.common.tectonic.binding.TectonicBindingProvider
import com.ralnovik.android.config.WuConfig
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.prefs.filestore.FileStore
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import kotlinx.serialization.json.Json
import kotlinx.coroutines.CoroutineScope

@Module
@InstallIn(AutoSessionSubcomponent::class)
class AutoProvidersModule {

    @Provides
    fun provideCarContext(session: Session): CarContext = session.carContext

    /**
     * A new TectonicBindingProvider is built for each map, using the application context rather
     * than the car context. The same coroutine scope is passed to both the binding provider and
     * the map.
     */
    @Provides
    fun provideAutoTectonicMap(
        carContext: CarContext,
        prefRepository: PrefRepository,
        fileStore: FileStore,
        wuConfig: WuConfig,
        scope: CoroutineScope,
        tectonicMapInterface: TectonicMapInterface,
    ) = AutoTectonicMap(
        carContext,
        prefRepository,
        TectonicBindingProvider(
            carContext.applicationContext,
            radarMapBindings,
            prefRepository,
            fileStore,
            wuConfig,
            scope,
        ),
        tectonicMapInterface,
        scope,
    )

    /**
     * Unscoped, so each injection gets a new interface over the injected Json instance.
     */
    @Provides
    fun provideTectonicMapInterface(json: Json) = TectonicMapInterface(json)

}
