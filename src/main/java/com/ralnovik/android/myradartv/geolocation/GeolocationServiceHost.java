package com.ralnovik.android.myradartv.geolocation;

import org.jetbrains.annotations.NotNull;

/**
 * Declares no methods and exposes only its companion singleton instance.
 */
public interface GeolocationServiceHost {
    @NotNull
    GeolocationServiceHostCompanion Companion = GeolocationServiceHostCompanion.INSTANCE;

    final class GeolocationServiceHostCompanion {
        public static final GeolocationServiceHostCompanion INSTANCE = new GeolocationServiceHostCompanion();
    }
}
