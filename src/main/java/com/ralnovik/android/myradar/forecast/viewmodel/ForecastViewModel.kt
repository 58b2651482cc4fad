/*
 * Fetches a forecast and looks up a place name for a location. Each lookup runs inside a liveData
 * builder that emits exactly one Result to its observer.
 */
package com.ralnovik.android.myradar.forecast.viewmodel

import android.location.Geocoder
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.ralnovik.android.myradar.forecast.api.ForecastDataSource
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.util.getPlaceNameOrNull

class ForecastViewModel(
    private val forecastDataSource: ForecastDataSource,
    private val geocoder: Geocoder
) : ViewModel() {

    fun fetchForecastAsLiveData(location: Location): LiveData<Result<Forecast>> = liveData {
        // runCatching turns any exception from the fetch into a failed Result, so observers get an
        // error value instead of a crash.
        val result = runCatching {
            forecastDataSource.fetchForecast(location)
        }
        emit(result)
    }

    fun fetchPlaceNameAsLiveData(location: Location): LiveData<Result<String?>> = liveData {
        val result = runCatching {
            // A successful Result can still hold null, since the lookup's type is String?.
            location.getPlaceNameOrNull(geocoder)
        }
        emit(result)
    }
}
