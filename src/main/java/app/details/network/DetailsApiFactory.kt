/*
 * Builds Retrofit clients for six API interfaces: each function sets a base URL on the caller's
 * builder, builds a Retrofit instance and returns Retrofit's generated implementation of one
 * interface.
 */
package app.details.network

import com.ralnovik.android.myradar.details.api.EarthquakeApi
import com.ralnovik.android.myradar.details.api.HistoricalCycloneApi
import com.ralnovik.android.myradar.details.api.HurricaneApi
import com.ralnovik.android.myradar.details.api.TropicalWeatherOutlookApi
import com.ralnovik.android.myradar.details.api.WeatherAlertApi
import com.ralnovik.android.myradar.details.api.WildfireApi
import retrofit2.Retrofit

/**
 * Holds no state; all the functions share is the builder passed in, which keeps whichever base URL
 * was set last.
 */
object DetailsApiFactory {
    /**
     * Each base URL ends in a slash, as Retrofit requires, so relative endpoint paths resolve
     * beneath it.
     */
    fun provideCycloneApi(builder: Retrofit.Builder): HurricaneApi =
        builder
            .baseUrl("https://cyclones.weatherapp.example/")
            .build()
            .create(HurricaneApi::class.java)

    fun provideEarthquakeApi(builder: Retrofit.Builder): EarthquakeApi =
        builder
            .baseUrl("http://localhost/")
            .build()
            .create(EarthquakeApi::class.java)

    fun provideCycloneHistoricApi(builder: Retrofit.Builder): HistoricalCycloneApi =
        builder
            .baseUrl("https://cycloneshistoric.weatherapp.example/")
            .build()
            .create(HistoricalCycloneApi::class.java)

    fun provideTropicalWeatherOutlookApi(builder: Retrofit.Builder): TropicalWeatherOutlookApi =
        builder
            .baseUrl("http://localhost/")
            .build()
            .create(TropicalWeatherOutlookApi::class.java)

    fun provideWeatherAlertApi(builder: Retrofit.Builder): WeatherAlertApi =
        builder
            .baseUrl("http://localhost/")
            .build()
            .create(WeatherAlertApi::class.java)

    fun provideWildfireApi(builder: Retrofit.Builder): WildfireApi =
        builder
            .baseUrl("http://localhost/")
            .build()
            .create(WildfireApi::class.java)
}
