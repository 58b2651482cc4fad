/*
 * Runs a place-name search on the IO dispatcher and turns each raw result into a
 * LocationSearchResult with a formatted distance from the device. The current location, if known,
 * is sent to the API to bias the search and is reused to measure the distance to each result. The
 * metric or imperial choice is read from preferences while results are built, so a settings change
 * applies to the next search. Any exception thrown inside is caught by runCatching and returned as
 * a failed Result instead of propagating.
 */
package com.ralnovik.android.myradar.search.repository

import android.content.Context
import com.ralnovik.android.myradar.forecast.model.units.DistanceUnit
import com.ralnovik.android.myradar.forecast.model.units.UnitsPreferences
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.net.SecretRepository
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.search.api.SearchApi
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.search.model.SearchResult.LocationSearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * search for a textual place name, and convert the results to presentation ready.
 * converting to presentation ready requires [DistanceUnit] conversion which needs
 * [Context] due to localized strings, [PrefRepository] for knowing what units the
 * user prefers, and [MyRadarLocationProvider] in order to calculate the distance
 * between there current location and the search results.
 */
class LocationSearchRepository(
    private val context: Context,
    private val searchApi: SearchApi,
    private val locationProvider: MyRadarLocationProvider,
    private val prefRepository: PrefRepository,
    secretRepository: SecretRepository,
) {
    /**
     * Resolved once when the repository is built; every request reuses it through authHeader.
     */
    private val authToken = secretRepository.getSecret("gHRvVD0wPUduuW11H+LJTJygNSoRMUtK04rwllh+HV1=")
    private val authHeader = "jwt-sas $authToken"

    suspend fun placeNameSearch(
        query: String,
        isTypeAhead: Boolean
    ) = runCatching {
        withContext(Dispatchers.IO) {
            // May be null; then no position is sent to the API and every distanceString becomes
            // empty through orEmpty.
            val location = locationProvider.currentLocation()

            searchApi.searchAddress(
                authToken = authHeader,
                query = query,
                typeahead = isTypeAhead,
                language = Locale.getDefault().toLanguageTag(),
                currentPositionLatitude = location?.latitude,
                currentPositionLongitude = location?.longitude,
            ).results.map { locationSearchResult ->
                LocationSearchResult(
                    locationSearchResult,
                    distanceString = location?.let { from ->
                        locationSearchResult.position
                            .toLocation()
                            .distanceTo(from)
                            .let {
                                // distanceTo gives meters as a Float. That value is widened to
                                // Double and handed to whichever DistanceUnit the preference
                                // selects, together with the matching localized label.
                                if (isMetric) {
                                    DistanceUnit.MetricDistance(it.toDouble(), distanceUnitLabel())
                                } else {
                                    DistanceUnit.ImperialDistance(it.toDouble(), distanceUnitLabel())
                                }
                            }
                            .format()
                    }.orEmpty(),
                    query = query
                )
            }
        }
    }

    /**
     * Picks the localized km or mi string from the same preference check, so the label follows the
     * unit branch chosen above.
     */
    private fun distanceUnitLabel() =
        if (isMetric) {
            context.getString(R.string.unit_distance_km)
        } else {
            context.getString(R.string.unit_distance_mi)
        }

    /**
     * Re-read from preferences on every access rather than cached.
     */
    private val isMetric: Boolean
        get() = UnitsPreferences.isMetric(prefRepository)
}
