package routesearch

import android.location.Location
import com.ralnovik.android.search.api.AcmeRouteSearchResponse
import com.ralnovik.android.search.model.RouteSearchResult
import com.ralnovik.android.search.repository.LocationSearchRepository
import kotlinx.serialization.json.Json

/**
 * Outcome of a route request for the car: the route's JSON text (fed to the navigation engine and
 * decoded for the preview), or why there is none.
 */
sealed class RouteResult {
    data class Success(val routeJson: String) : RouteResult()
    data object InvalidLocation : RouteResult()
    data object NoRoute : RouteResult()
    data object RequestFailed : RouteResult()
}

/**
 * The car's route request through the search repository: a found route comes back as its JSON
 * text; a rate-limited or failed request as RequestFailed, an unavailable route as NoRoute.
 */
suspend fun LocationSearchRepository.getRoute(
    origin: Location,
    destination: Location,
    vehicleHeading: Int? = null,
): RouteResult = when (val result = routeSearch(origin, destination, vehicleHeading)) {
    is RouteSearchResult.Route ->
        RouteResult.Success(Json.encodeToString(AcmeRouteSearchResponse.serializer(), result.response))
    RouteSearchResult.Unavailable -> RouteResult.NoRoute
    RouteSearchResult.RateLimited, RouteSearchResult.Error -> RouteResult.RequestFailed
}
