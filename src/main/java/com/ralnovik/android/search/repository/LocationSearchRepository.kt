/*
 * Runs geocoding and route requests on the IO dispatcher and turns their responses into result
 * types. Place search adds the last stored location and the device locale to each query. Both
 * route calls send origin and destination as "lat,lon" text built by the same formatter and map
 * HTTP status codes to outcomes. A separate call clears the stored route data from the file store.
 */
package com.ralnovik.android.search.repository

import android.location.Location
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.prefs.filestore.FileStore
import com.ralnovik.android.net.NetworkConfig
import com.ralnovik.android.search.api.AcmeSearchItem
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.util.roundTo
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import com.ralnovik.android.search.api.GeocodeApi
import com.ralnovik.android.search.api.RoutecastApi
import com.ralnovik.android.search.model.RouteSearchResult
import routesearch.RouteResult

class LocationSearchRepository constructor(
    private val searchApi: GeocodeApi,
    private val routeSearchApi: RoutecastApi,
    private val locationProvider: MyRadarLocationProvider,
    private val fileStore: FileStore,
    secretRepository: NetworkConfig
) {
    /**
     * Read once when the repository is built, then passed with every place search.
     */
    private val secretKey: String = secretRepository.getApiKey()

    /**
     * Each coordinate goes through roundTo with 4, and the two are joined by a comma with no
     * space. Both route calls use this for origin and destination alike.
     */
    private fun formatLocation(location: Location): String {
        return roundTo(location.latitude, 4).toString() + "," + roundTo(location.longitude, 4)
    }

    /**
     * Any exception thrown while searching comes back as a failed Result instead of being thrown
     * to the caller.
     */
    suspend fun placeNameSearch(query: String, isTypeAhead: Boolean): Result<List<AcmeSearchItem>> =
        runCatching {
            withContext(Dispatchers.IO) {
                val lastFix = locationProvider.storedLocation
                // With no stored location, lat and lon are both null and the search is sent
                // without a position.
                val lat = lastFix?.latitude?.let { roundTo(it, 4) }
                val lon = lastFix?.longitude?.let { roundTo(it, 4) }
                val locale = Locale.getDefault().toLanguageTag()

                searchApi.callSearch(
                    secretKey,
                    query = query,
                    isTypeAhead = isTypeAhead,
                    locale = locale,
                    lat = lat,
                    lon = lon
                ).results
            }
        }

    /**
     * Deletes only the routeWxRouteData key; a failure comes back as a failed Result.
     */
    suspend fun removeRoute(): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) {
            fileStore.remove(PrefKeys.routeWxRouteData)
        }
    }

    /**
     * The car's route request: the route's JSON text, or why there is none (461: no route; any
     * other failure, network errors included: RequestFailed).
     */
    suspend fun getRoute(
        origin: Location,
        destination: Location,
        vehicleHeading: Int? = null
    ): RouteResult = withContext(Dispatchers.IO) {
        runCatching {
            val response = routeSearchApi.callRoute(formatLocation(origin), formatLocation(destination), vehicleHeading)
            when {
                // A successful response with no body still counts as RequestFailed, so Success
                // always holds text.
                response.isSuccessful -> response.body()?.string()?.let { RouteResult.Success(it) } ?: RouteResult.RequestFailed
                response.code() == 461 -> RouteResult.NoRoute
                else -> RouteResult.RequestFailed
            }
        }.recover {
            // IOException maps to RequestFailed without logging, and other Exceptions are logged
            // first. Any other Throwable is rethrown, so getOrThrow throws only for those.
            when (it) {
                is IOException -> RouteResult.RequestFailed
                is Exception -> {
                    Timber.e(it)
                    RouteResult.RequestFailed
                }
                else -> throw it
            }
        }.getOrThrow()
    }

    suspend fun routeSearch(
        origin: Location,
        destination: Location,
        vehicleHeading: Int? = null
    ): RouteSearchResult = withContext(Dispatchers.IO) {
        runCatching {
            val response = routeSearchApi.callSearch(formatLocation(origin), formatLocation(destination), vehicleHeading = vehicleHeading)
            if (response.isSuccessful) {
                // A successful response with no body returns Error straight from withContext,
                // before runCatching completes.
                RouteSearchResult.Route(response.body() ?: return@withContext RouteSearchResult.Error)
            } else when (response.code()) {
                // 460 maps to RateLimited and 461 to Unavailable. Every other failure code maps to
                // Error.
                460 -> RouteSearchResult.RateLimited
                461 -> RouteSearchResult.Unavailable
                else -> RouteSearchResult.Error
            }
        }.recover {
            // IOException becomes Error without logging. Other exceptions go to Timber.e first. Any
            // other Throwable is rethrown, so getOrThrow only throws for those.
            when (it) {
                is IOException -> RouteSearchResult.Error
                is Exception -> {
                    Timber.e(it)
                    RouteSearchResult.Error
                }
                else -> throw it
            }
        }.getOrThrow()
    }
}
