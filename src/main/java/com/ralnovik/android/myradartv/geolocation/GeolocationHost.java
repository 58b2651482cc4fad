package com.ralnovik.android.myradartv.geolocation;

import org.jetbrains.annotations.NotNull;

/**
 * Declares no methods and exposes only its companion singleton.
 */
public interface GeolocationHost {
    @NotNull
    GeolocationHostCompanion Companion = GeolocationHostCompanion.INSTANCE;

    final class GeolocationHostCompanion {
        public static final GeolocationHostCompanion INSTANCE = new GeolocationHostCompanion();
    }
}
