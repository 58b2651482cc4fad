/*
 * Looks up airports and airlines in the local aviation database and forwards airport and trip
 * requests to two Retrofit services, running every call on Dispatchers.IO. Flightwise calls share
 * one lazily built bearer token. Trip requests instead carry caller-supplied tokens and a target
 * URL in a query map.
 */
package com.ralnovik.android.myradar.aviation.api

import android.location.Location
import app.airport.Airline
import app.airport.Airport
import app.location.distanceMeters
import com.ralnovik.android.myradar.aviation.model.AirportStatus
import com.ralnovik.android.myradar.database.AviationDatabase
import com.ralnovik.android.myradar.database.dao.AirlineDao
import com.ralnovik.android.myradar.database.dao.AirportDao
import com.ralnovik.android.net.NetworkConfig
import com.ralnovik.android.util.DateFormatHelper
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class AirportDataSource(
    private val flightwiseApi: FlightwiseApi,
    private val tripApi: FlightSearchApi,
    aviationDatabase: AviationDatabase,
    secretRepository: NetworkConfig,
) {
    private val airportDao: AirportDao = aviationDatabase.airportDao()
    private val airlineDao: AirlineDao = aviationDatabase.aviationDao()

    /**
     * Built on first access and then reused, so the config lookup runs once per instance. The
     * value is that entry prefixed with "Bearer ".
     */
    private val flightwiseBearerToken: Lazy<String> = lazy { "Bearer " + secretRepository.getConfigValue("J7D3kGv1QA7wyD2JmNuQIQqU96WcOuy7n+sqxfA1Vvw=") }

    private fun getFlightwiseBearerToken() = flightwiseBearerToken.value

    suspend fun findAirportByCode(code: String?): Airport? = withContext(Dispatchers.IO) { airportDao.findByCode(code) }

    // Nearest airport, only if it lies within the search range
    suspend fun findAirportInRange(location: Location): Airport? = withContext(Dispatchers.IO) {
        // Keeps only the first candidate, and only when it is strictly closer than 1600 m. An
        // airport 1500 m away is returned; one at 1600 m or 1700 m gives null, as does an empty
        // result.
        airportDao.findNearestToLocation(location).firstOrNull()?.takeIf { location.distanceMeters(it.toLocation()) < AirportSearchRangeMeters }
    }

    /**
     * Returns the raw Response, leaving HTTP status checks to the caller.
     */
    suspend fun fetchAirportStatus(airportCode: String) = withContext(Dispatchers.IO) {
        flightwiseApi.fetchAirportStatus(
            token = getFlightwiseBearerToken(),
            airportCode = airportCode
        )
    }

    suspend fun fetchAirportTraffic(airportCode: String) = withContext(Dispatchers.IO) {
        flightwiseApi.fetchAirportTraffic(
            token = getFlightwiseBearerToken(),
            airportCode = airportCode
        )
    }

    suspend fun getAirlineByIataCode(iataCode: String?): Airline? = withContext(Dispatchers.IO) { airlineDao.findByIata(iataCode) }

    suspend fun getAirlineByIcaoCode(icaoCode: String?): Airline? = withContext(Dispatchers.IO) { airlineDao.findByIcao(icaoCode) }

    /**
     * A matching stored airport is wrapped in the status. Otherwise only the requested code is set
     * and the timezone falls back to GMT.
     */
    suspend fun getAirportStatusByCode(airportCode: String?): AirportStatus = findAirportByCode(airportCode)?.let {
        AirportStatus().apply {
            airportInfo = it
        }
    } ?: AirportStatus().apply {
        code = airportCode
        timezone = DateFormatHelper.GMT_ZONE
    }

    /**
     * The endpoint goes in as the "url" query value alongside both tokens, not as the request
     * path.
     */
    suspend fun requestTripIds(accessToken: String, accessTokenSecret: String): Response<String> {
        val queryMap = mapOf(
            "url" to "https://api.tripit.com/v1/list/trip/format/json",
            "access_token" to accessToken,
            "access_token_secret" to accessTokenSecret
        )
        return withContext(Dispatchers.IO) {
            tripApi.searchFlights(queryMap)
        }
    }

    suspend fun requestFlightsFromTrip(tripId: String, accessToken: String, accessTokenSecret: String): Response<String> {
        val queryMap = mapOf(
            "url" to String.format(Locale.US, "https://api.tripit.com/v1/get/trip/id/%s/include_objects/true/format/json", tripId),
            "access_token" to accessToken,
            "access_token_secret" to accessTokenSecret
        )
        return withContext(Dispatchers.IO) {
            tripApi.searchFlightsAlt(queryMap)
        }
    }

    companion object {
        private const val AirportSearchRangeMeters = 1600.0
    }
}
