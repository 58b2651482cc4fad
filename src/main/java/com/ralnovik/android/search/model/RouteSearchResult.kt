package com.ralnovik.android.search.model

import com.ralnovik.android.search.api.AcmeRouteSearchResponse

/**
 * Outcome of LocationSearchRepository.routeSearch: the route, or why there is none.
 */
sealed class RouteSearchResult {
    data class Route(val response: AcmeRouteSearchResponse) : RouteSearchResult()
    data object RateLimited : RouteSearchResult()
    data object Unavailable : RouteSearchResult()
    data object Error : RouteSearchResult()
}
