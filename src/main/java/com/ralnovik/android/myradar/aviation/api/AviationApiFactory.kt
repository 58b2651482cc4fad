package com.ralnovik.android.myradar.aviation.api

import com.ralnovik.android.myradar.video.api.PlainTextConverterFactory
import retrofit2.Retrofit

/**
 * Builds the aviation APIs on the hosts that the settings name (the source names none): the
 * airport status, traffic and flight server, and the proxy that forwards TripIt requests.
 */
object AviationApiFactory {
    const val FLIGHTWISE_BASE_PREF = "flightwise_base"
    const val FLIGHT_SEARCH_BASE_PREF = "flight_search_base"
    const val DEFAULT_FLIGHTWISE_BASE = "https://airtraffic.example/"
    const val DEFAULT_FLIGHT_SEARCH_BASE = "https://flightsearch.example/"

    fun createFlightwiseApi(builder: Retrofit.Builder, baseUrl: String?): FlightwiseApi =
        builder.plainText(baseUrl ?: DEFAULT_FLIGHTWISE_BASE).create(FlightwiseApi::class.java)

    fun createFlightSearchApi(builder: Retrofit.Builder, baseUrl: String?): FlightSearchApi =
        builder.plainText(baseUrl ?: DEFAULT_FLIGHT_SEARCH_BASE).create(FlightSearchApi::class.java)

    /** The replies are read as text, so the plain-text converter goes first. */
    private fun Retrofit.Builder.plainText(baseUrl: String): Retrofit =
        baseUrl(baseUrl)
            .build()
            .newBuilder()
            .apply { converterFactories().add(0, PlainTextConverterFactory) }
            .build()
}
