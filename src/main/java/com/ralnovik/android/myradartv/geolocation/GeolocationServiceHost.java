/*
 * Retrofit interface whose geocode call sends a GET to maps/api/geocode/json, with the components
 * and key values as query parameters, and parses the reply as a ZipCodeGeocodeResponse.
 */
package com.ralnovik.android.myradartv.geolocation;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The geocoding API that turns a ZIP code into a position.
 */
public interface GeolocationServiceHost {
    @NotNull
    GeolocationServiceHostCompanion Companion = GeolocationServiceHostCompanion.INSTANCE;

    /**
     * Retrofit URL-encodes both query values, and a null argument drops that parameter from the
     * request.
     */
    @GET("maps/api/geocode/json")
    Call<ZipCodeGeocodeResponse> geocode(@Query("components") String components, @Query("key") String key);

    final class GeolocationServiceHostCompanion {
        public static final GeolocationServiceHostCompanion INSTANCE = new GeolocationServiceHostCompanion();
    }
}
