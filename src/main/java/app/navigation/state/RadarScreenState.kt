package app.navigation.state

import com.ralnovik.android.search.api.AcmeRouteSearchResponse
import com.ralnovik.android.search.model.SearchResult.LocationSearchResult
import com.ralnovik.navigation.InstructionsUpdate
import com.ralnovik.navigation.model.RouteInstructions
import app.navigation.route.NavDataUpdate

/**
 * Every toString returns a fixed label without payloads, so logging a state never prints routes,
 * search results or error messages.
 */
sealed class RadarScreenState {
    data object MapState : RadarScreenState() {
        override fun toString() = "RadarScreenState Map"
    }
    sealed class Navigation : RadarScreenState() {
        data object LoadingState : Navigation() {
            override fun toString() = "RadarScreenState Navigation Loading"
        }
        /**
         * Equality compares the whole instruction list, so a new list with equal items is the same
         * state.
         */
        data class InstructionsList(
            val routeInstructions: List<RouteInstructions>,
            val routeResponse: AcmeRouteSearchResponse?,
            val searchResult: LocationSearchResult?,
        ) : Navigation() {
            override fun toString() = "RadarScreenState Navigation InstructionsList"
        }

        data class NavigationUpdate(
            val routeResponse: AcmeRouteSearchResponse?,
            val instructionsUpdate: InstructionsUpdate,
            val navDataUpdate: NavDataUpdate,
            val searchResult: LocationSearchResult?,
        ) : Navigation() {
            override fun toString() = "RadarScreenState Navigation NavigationUpdate"
        }

        data object ErrorState : Navigation() {
            override fun toString() = "RadarScreenState Navigation Error"
        }

        data object ArrivedState : Navigation() {
            override fun toString() = "RadarScreenState Navigation Arrival"
        }

        data object RerouteState : Navigation() {
            override fun toString() = "RadarScreenState Navigation Reroute"
        }
    }

    /**
     * These are not data classes, so each subclass writes equals and hashCode by hand and must
     * include the inherited searchResult along with its own fields.
     */
    sealed class RoutePreview(val searchResult: LocationSearchResult) : RadarScreenState() {
        class Loading(searchResult: LocationSearchResult) : RoutePreview(searchResult) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // The exact-type check keeps a Loading and a Failed for the same searchResult
                // unequal.
                if (other !is Loading) return false
                return searchResult == other.searchResult
            }

            override fun hashCode() = searchResult.hashCode()

            override fun toString() = "RadarScreenState RoutePreview Loading"
        }
        class Failed(
            searchResult: LocationSearchResult,
            val errorMessage: String
        ) : RoutePreview(searchResult) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Failed) return false
                return searchResult == other.searchResult && errorMessage == other.errorMessage
            }

            /**
             * Keep this in step with equals, so that every field compared there also goes into the
             * hash.
             */
            override fun hashCode() = searchResult.hashCode() * 31 + errorMessage.hashCode()

            override fun toString() = "RadarScreenState RoutePreview Failed"
        }
        class Route(
            searchResult: LocationSearchResult,
            val acmeRouteSearchResponse: AcmeRouteSearchResponse,
            val routeJson:String
        ) : RoutePreview(searchResult) {
            /**
             * routeJson is compared as well, so the same response with different JSON text is a
             * different state.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Route) return false
                return searchResult == other.searchResult &&
                    acmeRouteSearchResponse == other.acmeRouteSearchResponse &&
                    routeJson == other.routeJson
            }

            override fun hashCode() =
                (searchResult.hashCode() * 31 + acmeRouteSearchResponse.hashCode()) * 31 + routeJson.hashCode()

            override fun toString() = "RadarScreenState RoutePreview Route"
        }
    }
}
