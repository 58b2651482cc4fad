/*
 * Turns an incoming intent into one of three results: not a navigation request, a coordinate
 * target, or a free-text search. isNavigation is true only for the last two.
 */
package app.navigation.state

import android.content.Intent
import android.location.Location
import androidx.car.app.CarContext

sealed class NavIntent {
    data object NotNav : NavIntent()
    data class CoordinateIntent(val location: Location) : NavIntent() {
        override fun toString() = "Location(location=$location)"
    }
    data class SearchIntent(val queryString: String) : NavIntent() {
        override fun toString() = "Query(queryString=$queryString)"
    }

    val isNavigation: Boolean
        get() = this is CoordinateIntent || this is SearchIntent

    companion object {
        fun parseIntent(intent: Intent): NavIntent {
            if (intent.action != CarContext.ACTION_NAVIGATE) return NotNav

            intent.data?.also { uri ->
                if (uri.scheme!="geo") return NotNav

                val searchSpecificPart = uri.schemeSpecificPart
                // Groups 1 and 2 capture signed decimal latitude and longitude, and group 4
                // captures the text after ?q=. find is not anchored, so the match may start
                // anywhere in the part.
                val matchResult =
                    Regex("(-?\\d+\\.?\\d*),(-?\\d+\\.?\\d*)(\\?q=(.+))?").find(searchSpecificPart)
                        ?: return NotNav

                try {
                    // An unmatched optional group yields an empty string, so a query wins over
                    // coordinates: 0,0?q=coffee+shop becomes a search for coffee shop.
                    if (matchResult.groupValues[4].isNotEmpty()) {
                        return SearchIntent(
                            matchResult.groupValues[4].replace("+", " ")
                        )
                    }

                    return CoordinateIntent(
                        Location("intent").also {
                            it.latitude = matchResult.groupValues[1].toDouble()
                            it.longitude = matchResult.groupValues[2].toDouble()
                        }
                    )
                } catch (ex: Exception) {

                }
            }

            return NotNav
        }
    }
}
