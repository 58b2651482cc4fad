package com.ralnovik.android.myradar.mars;

import com.ralnovik.android.common.tectonic.TectonicMapInterface;
import com.ralnovik.android.common.tectonic.TectonicPlatformBridge;
import com.ralnovik.android.common.tectonic.binding.TectonicBindingProvider;

/**
 * These methods assign the fields directly after construction. Method and field names differ:
 * injectTectonicMapHost sets delegate.
 */
public abstract class MarsActivityFieldInjector {
    public static void injectMarsRequestQueue(MarsActivity instance, t8.a_2 requestQueue) {
        instance.requestQueue = requestQueue;
    }

    public static void injectTectonicBindingProvider(MarsActivity instance, TectonicBindingProvider tectonicBindingProvider) {
        instance.tectonicBindingProvider = tectonicBindingProvider;
    }

    public static void injectTectonicMapHost(MarsActivity instance, TectonicPlatformBridge tectonicPlatformBridge) {
        instance.delegate = tectonicPlatformBridge;
    }

    /**
     * Sets mapInterface without checking for null.
     */
    public static void injectTectonicMapInterface(MarsActivity instance, TectonicMapInterface tectonicMapInterface) {
        instance.mapInterface = tectonicMapInterface;
    }
}
