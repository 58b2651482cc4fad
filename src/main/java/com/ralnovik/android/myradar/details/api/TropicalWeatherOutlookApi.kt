package com.ralnovik.android.myradar.details.api

import com.ralnovik.android.myradar.details.model.TropicalWeatherOutlookDetails

import retrofit2.http.GET as f_2
import retrofit2.http.Url as y_2

interface TropicalWeatherOutlookApi {
    /**
     * This is called only through fetchTwoDetails, which runs it on Dispatchers.IO and lets
     * failures propagate.
     */
    @f_2
    suspend fun getTropicalWeatherOutlookDetails(@y_2 url: String): TropicalWeatherOutlookDetails
}
