/*
 * Models what the radar screen shows as a closed hierarchy: idle, an active navigation flow, or a
 * single selected search result. Navigation substates carry route instructions or live updates
 * from the navigation library. Search-result substates share the selected LocationSearchResult
 * through their base constructor. Every state overrides toString with a fixed label, so logs show
 * the kind of state without its payload.
 */
package app.navigation.state

import com.ralnovik.android.search.api.AcmeRouteSearchResponse
import com.ralnovik.android.search.model.SearchResult.LocationSearchResult
import com.ralnovik.navigation.InstructionsUpdate
import com.ralnovik.navigation.model.RouteInstructions
import app.navigation.route.NavDataUpdate

sealed class RadarScreenState {
    data object IdleState : RadarScreenState() {
        override fun toString() = "RadarScreenState Idle"
    }
    sealed class NavigatingState : RadarScreenState() {
        data object LoadingState : NavigatingState() {
            override fun toString() = "RadarScreenState Navigation Loading"
        }
        /**
         * routeResponse and searchResult may be null, and data-class equality covers all three
         * constructor fields, including the instruction list.
         */
        data class RouteResponseState(
            val routeInstructions: List<RouteInstructions>,
            val routeResponse: AcmeRouteSearchResponse?,
            val searchResult: LocationSearchResult?,
        ) : NavigatingState() {
            override fun toString() = "RadarScreenState Navigation RouteResponse"
        }

        /**
         * Data-class equality covers all four fields, while the fixed toString hides every one of
         * them.
         */
        data class NavigationUpdate(
            val routeResponse: AcmeRouteSearchResponse?,
            val instructionsUpdate: InstructionsUpdate,
            val navDataUpdate: NavDataUpdate,
            val searchResult: LocationSearchResult?,
        ) : NavigatingState() {
            override fun toString() = "RadarScreenState Navigation NavigationUpdate"
        }

        data object FailedState : NavigatingState() {
            override fun toString() = "RadarScreenState Navigation Failed"
        }

        data object ArrivedState : NavigatingState() {
            override fun toString() = "RadarScreenState Navigation Arrival"
        }

        data object RerouteState : NavigatingState() {
            override fun toString() = "RadarScreenState Navigation Reroute"
        }
    }

    /**
     * These subclasses are plain classes with hand-written equals and hashCode. Each compares the
     * shared searchResult plus its own fields and rejects every other subclass.
     */
    sealed class SearchResultState(val searchResult: LocationSearchResult) : RadarScreenState() {
        class LoadingState(searchResult: LocationSearchResult) : SearchResultState(searchResult) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // The exact-type check keeps a LoadingState and an ErrorState for the same searchResult
                // unequal.
                if (other !is LoadingState) return false
                return searchResult == other.searchResult
            }

            /**
             * Matches equals, which compares only searchResult, so two LoadingStates for the same
             * result hash alike.
             */
            override fun hashCode() = searchResult.hashCode()

            override fun toString() = "RadarScreenState SearchResult Loading"
        }
        class ErrorState(
            searchResult: LocationSearchResult,
            val errorMessage: String
        ) : SearchResultState(searchResult) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ErrorState) return false
                return searchResult == other.searchResult && errorMessage == other.errorMessage
            }

            /**
             * Combines the two compared fields with the usual 31 multiplier, so ErrorStates that
             * are equal share a hash.
             */
            override fun hashCode() = searchResult.hashCode() * 31 + errorMessage.hashCode()

            override fun toString() = "RadarScreenState SearchResult Error"
        }
        class CenteredState(
            searchResult: LocationSearchResult,
            val routeResponse: AcmeRouteSearchResponse,
            val routeJson:String
        ) : SearchResultState(searchResult) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is CenteredState) return false
                return searchResult == other.searchResult &&
                    routeResponse == other.routeResponse &&
                    routeJson == other.routeJson
            }

            /**
             * Folds the three compared fields left to right as (searchResult*31 +
             * routeResponse)*31 + routeJson, and overflow wraps in Int arithmetic.
             */
            override fun hashCode() =
                (searchResult.hashCode() * 31 + routeResponse.hashCode()) * 31 + routeJson.hashCode()

            override fun toString() = "RadarScreenState SearchResult Centered"
        }
    }
}
