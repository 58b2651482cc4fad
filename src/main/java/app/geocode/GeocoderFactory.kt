package app.geocode

import android.content.Context
import android.location.Geocoder
import retrofit2.Retrofit
import com.ralnovik.android.search.api.GeocodeApi
import com.ralnovik.android.search.api.RoutecastApi

object GeocoderFactory {
  /**
   * Uses the device's default locale.
   */
  fun createGeocoder(context: Context): Geocoder = Geocoder(context)

  /**
   * baseUrl replaces any base URL already set on a shared builder.
   */
  fun createRoutecastApi(builder: Retrofit.Builder): RoutecastApi {
    return builder
      .baseUrl("https://routes.service.example/")
      .build()
      .create(RoutecastApi::class.java)
  }

  fun createGeocodeApi(builder: Retrofit.Builder): GeocodeApi =
    builder.baseUrl("https://geocoding.service.example").build().create(GeocodeApi::class.java)
}
