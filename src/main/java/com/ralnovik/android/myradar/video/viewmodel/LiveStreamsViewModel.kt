/*
 * Polls the video datasource for live streams and republishes each response as a map keyed by
 * video id. The liveData builder runs the poll loop only while the LiveData has active observers.
 * parseStreams turns each raw JSON string into that map.
 */
package com.ralnovik.android.myradar.video.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.ralnovik.android.myradar.video.api.VideoDatasource
import com.ralnovik.android.myradar.video.model.LiveStreamInfo
import kotlinx.coroutines.delay
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LiveStreamsViewModel(
    private val videoDatasource: VideoDatasource,
) : ViewModel() {

    private suspend fun loadStreams(isUsingTestData: Boolean): String =
        videoDatasource.fetchLiveStreamsOrEmptyListString(isUsingTestData)

    /**
     * Loads once, then repeats parse, emit, wait 60 seconds, reload. Leaving the liveData block
     * cancels the loop at delay or emit.
     */
    fun fetchLiveStreamsPeriodically(isUsingTestData: Boolean): LiveData<Map<String, LiveStreamInfo>> = liveData {
        var liveStreamsResponseString = loadStreams(isUsingTestData)
        while (true) {
            val liveStreams = parseStreams(liveStreamsResponseString)
            timber.log.Timber.d("liveStreamsResponseString: $liveStreamsResponseString\nliveStreams: $liveStreams")
            emit(liveStreams)
            delay(60_000L)
            liveStreamsResponseString = loadStreams(isUsingTestData)
        }
    }

    /**
     * Malformed JSON, a non-array root or an empty array all yield an empty map instead of
     * failing. Entries that are not objects are skipped.
     */
    private fun parseStreams(liveStreamsResponseString: String): Map<String, LiveStreamInfo> {
        val parsedArray = try {
            JSONArray(liveStreamsResponseString)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
        return parsedArray?.takeIf { it.length() > 0 }?.let { jsonArray ->
            val jsonObjects = mutableListOf<JSONObject>()
            for (i in 0 until jsonArray.length()) {
                jsonArray.optJSONObject(i)?.let { jsonObjects.add(it) }
            }
            // Entries for which fromJson returns null are dropped. associateBy keeps the last
            // entry per videoId, so two streams with id "a" leave only the second.
            jsonObjects.mapNotNull { jsonObject ->
                LiveStreamInfo.fromJson(jsonObject)
            }.associateBy {
                it.videoId
            }.toMutableMap()
        } ?: mutableMapOf()
    }
}
