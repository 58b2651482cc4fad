package app.geocode

import android.content.Context
import android.location.Geocoder
import retrofit2.Retrofit
import com.ralnovik.android.search.api.GeocodeApi
import com.ralnovik.android.search.api.RoutecastApi
import com.ralnovik.android.myradarpro.R

object GeocoderFactory {
  /**
   * Uses the device's default locale.
   */
  fun createGeocoder(context: Context): Geocoder = Geocoder(context)

  /**
   * baseUrl replaces any base URL already set on a shared builder. It is the routes_base_url
   * setting.
   */
  fun createRoutecastApi(context: Context, builder: Retrofit.Builder): RoutecastApi {
    return builder
      .baseUrl(context.getString(R.string.routes_base_url))
      .build()
      .create(RoutecastApi::class.java)
  }

  /**
   * The base URL is the geocoding_base_url setting.
   */
  fun createGeocodeApi(context: Context, builder: Retrofit.Builder): GeocodeApi =
    builder.baseUrl(context.getString(R.string.geocoding_base_url)).build().create(GeocodeApi::class.java)
}
