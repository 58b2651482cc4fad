/*
 * MarsActivity receives its ad module, Tectonic binding provider, platform bridge and map
 * interface through these static setters, each taking the instance and one dependency. None of
 * them checks its argument, so a null is stored as given.
 */
package com.ralnovik.android.myradar.mars;

import com.ralnovik.android.common.tectonic.TectonicMapInterface;
import com.ralnovik.android.myradar.ads.AdPlacementModule;
import com.ralnovik.android.common.tectonic.TectonicPlatformBridge;
import com.ralnovik.android.common.tectonic.binding.TectonicBindingProvider;

/**
 * These methods assign the fields directly after construction.
 */
public abstract class MarsActivityFieldInjector {
    public static void injectAdModule(MarsActivity instance, AdPlacementModule adModule) {
        instance.adModule = adModule;
    }

    public static void injectTectonicBindingProvider(MarsActivity instance, TectonicBindingProvider tectonicBindingProvider) {
        instance.tectonicBindingProvider = tectonicBindingProvider;
    }

    /**
     * The bridge is stored in the field named globalDelegate, not in a field named after its type.
     */
    public static void injectGlobalDelegate(MarsActivity instance, TectonicPlatformBridge tectonicPlatformBridge) {
        instance.globalDelegate = tectonicPlatformBridge;
    }

    public static void injectTectonicMapInterface(MarsActivity instance, TectonicMapInterface tectonicMapInterface) {
        instance.mapInterface = tectonicMapInterface;
    }
}
