/*
 * Static helpers that assign an AutoSession and a TectonicPlatformBridge directly to the matching
 * fields of a given MyRadarCarAppService, bypassing any method on the service; each call
 * overwrites the field's previous value.
 */
package com.ralnovik.android.common.auto;

import com.ralnovik.android.common.tectonic.TectonicPlatformBridge;

public abstract class ServiceFieldSetters {
    public static void setAutoSession(MyRadarCarAppService instance,
            AutoSession autoSession) {
        instance.autoSession = autoSession;
    }

    public static void setTectonicGlobalDelegate(MyRadarCarAppService instance,
            TectonicPlatformBridge myRadarTectonicGlobalDelegate) {
        instance.myRadarTectonicGlobalDelegate = myRadarTectonicGlobalDelegate;
    }
}
