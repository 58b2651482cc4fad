/*
 * Holds the map item the user picked and turns it into data for the detail screen. Selecting an
 * item stores it and posts its title to details. Each get or take method then casts the stored
 * item to one expected subtype, and the liveData builders fetch from the data source inside
 * runCatching and emit a single Result. Several readers set mapItem back to null after reading it,
 * so calling one again without a new selection finds no item.
 */
package com.ralnovik.android.myradar.details.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.ralnovik.android.common.tectonic.model.mapitems.AirmetSigmet
import com.ralnovik.android.common.tectonic.model.mapitems.Earthquake
import com.ralnovik.android.common.tectonic.model.mapitems.Hurricane
import com.ralnovik.android.common.tectonic.model.mapitems.PowerOutage
import com.ralnovik.android.common.tectonic.model.mapitems.TectonicMapItem
import com.ralnovik.android.common.tectonic.model.mapitems.Tfr
import com.ralnovik.android.common.tectonic.model.mapitems.TropicalWeatherOutlook
import com.ralnovik.android.common.tectonic.model.mapitems.ColoredMapItem as WeatherAlert
import com.ralnovik.android.common.tectonic.model.mapitems.Wildfire
import com.ralnovik.android.myradar.details.api.DetailScreenDataSource
import com.google.android.exoplayer.smoothstreaming.SmoothStreamingManifestParser
import logging.Logger

class DetailScreenViewModel(
    private val context: Context,
    private val detailScreenDataSource: DetailScreenDataSource
) : ViewModel() {
    // Setting a non-null item also publishes its title
    var mapItem: TectonicMapItem.ContentMapItem? = null
        set(value) {
            field = value
            // postValue delivers on the main thread later. Assigning null posts nothing, so
            // details keeps the last title.
            value?.let { mutableDetails.postValue(it.getTitle(context)) }
        }
    private val mutableDetails = MutableLiveData<String>()
    val details: LiveData<String> = mutableDetails

    /**
     * Plain casts throw if the stored item is null or of another type, and these two getters leave
     * mapItem set.
     */
    fun getAirmetSigmet() = mapItem as AirmetSigmet
    fun getPowerOutage() = mapItem as PowerOutage

    /**
     * Returns the item and then clears it through the setter; because the value is null, no title
     * is posted.
     */
    fun takeTfr() = (mapItem as Tfr).also {
        mapItem = null
    }

    fun selectMapItem(mapItem: TectonicMapItem.ContentMapItem) {
        this.mapItem = mapItem
    }

    fun getEarthquakeDetails() = liveData {
        // This cast runs outside runCatching, so a wrong or missing item throws here rather than
        // emitting a failure. The block starts only when the LiveData is observed.
        val earthquake = mapItem as Earthquake
        val earthquakeDetailsUrl = earthquake.detailsUrl
        mapItem = null

        val result = kotlin.runCatching {
            val earthquakeDetails = detailScreenDataSource.fetchEarthquakeDetails(earthquakeDetailsUrl)
            // Articles are fetched only when the details carry articles; null gives an empty list.
            // An exception from either fetch becomes a failure Result.
            val earthquakeArticles =
                earthquakeDetails.articles?.let { detailScreenDataSource.fetchEarthquakeArticles(it) }
                    ?: emptyList()
            Pair(earthquakeDetails, earthquakeArticles)
        }

        emit(result)
    }

    fun getHurricaneDetails() = liveData {
        // Unlike most readers, this one never clears mapItem.
        val hurricane = mapItem as Hurricane
        val key = hurricane.getName()
        val result = kotlin.runCatching {
            // A blank name throws inside runCatching, so it is emitted as a failure.
            if (key.isBlank()) {
                Logger.Companion.warn("Unable to fetch hurricane details for hurricane ${hurricane.getDescription()}")
                throw SmoothStreamingManifestParser.MissingFieldException("Neither ID nor Details URL presented in Hurricane object")
            }
            Logger.Companion.debug("fetch hurricane details using detailsUrl $key")
            detailScreenDataSource.fetchHurricaneDetails(key)
        }

        emit(result)
    }

    fun getTwoDetails() = liveData {
        val outlook = mapItem as? TropicalWeatherOutlook
        // The safe cast means a null or different item sends an empty string to fetchTwoDetails
        // instead of failing here.
        val detailsUrl = outlook?.detailsUrl ?: ""
        mapItem = null
        val result = kotlin.runCatching {
            detailScreenDataSource.fetchTwoDetails(detailsUrl)
        }

        emit(result)
    }

    fun getWeatherAlert() = liveData {
        val result = kotlin.runCatching {
            // The cast sits inside runCatching, so a wrong type is emitted as a failure, and
            // mapItem is cleared only when the cast succeeds.
            val alert = mapItem as WeatherAlert
            mapItem = null
            detailScreenDataSource.fetchWeatherAlert(alert)
        }

        emit(result)
    }

    fun getWildfireDetails() = liveData {
        val wildfire = mapItem as? Wildfire
        if (wildfire == null) {
            emit(Result.failure(Exception("Can't retrieve wildfire details")))
            return@liveData
        }

        val result = kotlin.runCatching {
            val wildfireDetails = detailScreenDataSource.fetchWildfireDetails(wildfire.getDetailsUrl())

            val wildfireArticles =
                wildfireDetails.articles?.let { detailScreenDataSource.fetchWildfireArticles(it) }
                    ?: emptyList()
            // Cleared only after both fetches succeed; if either throws, mapItem remains set.
            mapItem = null
            Pair(wildfireDetails, wildfireArticles)
        }

        emit(result)
    }
}
