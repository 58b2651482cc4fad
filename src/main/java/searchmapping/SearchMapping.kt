package searchmapping

import com.ralnovik.android.search.api.AcmeSearchItem
import com.ralnovik.android.search.model.SearchResult.LocationSearchResult
import java.util.Locale

private const val METERS_PER_KILOMETER = 1000.0
private const val METERS_PER_MILE = 1609.344

/**
 * A geocoding result as the car screens list it: the distance, when the service gives one, follows
 * the address after " - " in the user's units (the recent-destinations list drops it again).
 */
fun AcmeSearchItem.toSearchResultLocation(
    isMetric: Boolean,
    unitsLabel: String,
    query: String,
): LocationSearchResult {
    val distanceText = dist?.let {
        val value = if (isMetric) it / METERS_PER_KILOMETER else it / METERS_PER_MILE
        String.format(Locale.getDefault(), "%.1f %s", value, unitsLabel)
    }
    return LocationSearchResult(
        id = id,
        name = name,
        address = if (distanceText == null) address else "$address - $distanceText",
        location = position.toLocation(),
        query = query,
    )
}
