/*
 * Retrofit interface with one call, which issues a GET to the path json/ relative to the base URL
 * and parses the body as a GeolocationResult.
 */
package com.ralnovik.android.myradartv.geolocation;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The IP geolocation API: where the calling address is.
 */
public interface GeolocationHost {
    @NotNull
    GeolocationHostCompanion Companion = GeolocationHostCompanion.INSTANCE;

    @GET("json/")
    Call<GeolocationResult> getGeolocation();

    /**
     * Holds the single shared instance that the interface's Companion constant exposes.
     */
    final class GeolocationHostCompanion {
        public static final GeolocationHostCompanion INSTANCE = new GeolocationHostCompanion();
    }
}
