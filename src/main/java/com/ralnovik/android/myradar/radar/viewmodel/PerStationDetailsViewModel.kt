/*
 * Fetches one station's metadata on the IO dispatcher and returns a LiveData that emits a single
 * Result per call, including failures.
 */
package com.ralnovik.android.myradar.radar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import api.PerStationApi
import org.json.JSONObject

class PerStationDetailsViewModel(private val perStationApi: PerStationApi) : ViewModel() {
    fun fetchMetaData(stationCode: String): LiveData<Result<JSONObject>> = liveData {
        val result: Result<JSONObject> = runCatching {
            val body = withContext(Dispatchers.IO){
                perStationApi.getMetaData(stationCode)
            }
            // A null response body yields an empty JSONObject, and a body that isn't valid JSON
            // becomes a failed Result.
            body.body()?.let { JSONObject(it) } ?: JSONObject()
        }
        emit(result)
    }
}
