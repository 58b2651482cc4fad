/*
 * Runs each detail or article request from five injected API interfaces on Dispatchers.IO through
 * withContext, so callers can suspend on them from any dispatcher. Detail fetches let any
 * exception from the API reach the caller. The two article fetches catch it, log it and fall back
 * to an empty list. The class keeps no state besides the API instances, so its calls need no
 * particular order.
 */
package com.ralnovik.android.myradar.details.api

import com.ralnovik.android.common.tectonic.model.mapitems.ColoredMapItem
import com.ralnovik.android.myradar.details.model.EarthquakeDetails
import com.ralnovik.android.myradar.details.model.HurricaneDetails
import com.ralnovik.android.myradar.details.model.MyRadarArticle
import com.ralnovik.android.myradar.details.model.TropicalWeatherOutlookDetails
import com.ralnovik.android.myradar.details.model.WeatherAlertDetails
import com.ralnovik.android.myradar.details.model.WildfireDetails

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber
class DetailScreenDataSource(
    private val earthquakeApi: EarthquakeApi,
    private val cyclonesApi: HurricaneApi,
    private val tropicalWeatherOutlookApi: TropicalWeatherOutlookApi,
    private val weatherAlertApi: WeatherAlertApi,
    private val wildfireApi: WildfireApi
) {

    /**
     * Returns the parsed response from the given URL. A failed request throws to the caller rather
     * than yielding a default.
     */
    suspend fun fetchEarthquakeDetails(url: String): EarthquakeDetails = withContext(Dispatchers.IO) {
        earthquakeApi.getEarthquakeDetails(url)
    }

    suspend fun fetchEarthquakeArticles(url: String): List<MyRadarArticle> = withContext(Dispatchers.IO) {
        // Any throwable from the request is logged with Timber.d and replaced by an empty list.
        runCatching { earthquakeApi.getEarthquakeArticles(url) }
            .onFailure { Timber.d("Failed to fetch earthquake articles: $it") }
            .getOrElse { emptyList() }
    }

    suspend fun fetchHurricaneDetails(detailsUrl: String): HurricaneDetails = withContext(Dispatchers.IO) {
        cyclonesApi.getHurricaneDetails(detailsUrl)
    }

    /**
     * Like the other detail fetches, this has no fallback, so any request failure is thrown from
     * this call.
     */
    suspend fun fetchTwoDetails(url: String): TropicalWeatherOutlookDetails =
        withContext(Dispatchers.IO) {
            tropicalWeatherOutlookApi.getTropicalWeatherOutlookDetails(url)
        }

    /**
     * The alert's label from getLabel() is used as the request URL. Only the properties field of
     * the returned container is handed back.
     */
    suspend fun fetchWeatherAlert(weatherAlert: ColoredMapItem): WeatherAlertDetails = withContext(Dispatchers.IO) {
        weatherAlertApi.getWeatherAlerts(weatherAlert.getLabel()).properties
    }

    suspend fun fetchWildfireDetails(url: String): WildfireDetails = withContext(Dispatchers.IO) {
        wildfireApi.getWildfireDetails(url)
    }

    /**
     * Same fallback as fetchEarthquakeArticles. A failed request and a real empty result both
     * reach the caller as an empty list, so the two cannot be told apart.
     */
    suspend fun fetchWildfireArticles(url: String): List<MyRadarArticle> = withContext(Dispatchers.IO) {
        runCatching { wildfireApi.getWildfireArticles(url) }
            .onFailure { Timber.d("Failed to fetch wildfire articles: $it") }
            .getOrElse { emptyList() }
    }
}
