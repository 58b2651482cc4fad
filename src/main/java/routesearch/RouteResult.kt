package routesearch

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

