/*
 * Drives a video details screen: it turns an incoming path or intent URI into a video id, fetches
 * that video's details and publishes them through uiStateFlow, alongside small boolean flows for
 * full screen, picture-in-picture, playback and sharing. Each load emits Unavailable first, then
 * either Idle when no details come back, or Loaded with the details and an ad tag URL extended
 * with device, billing and location query parameters. Ad player callbacks go to onAdEvent and
 * onAdError, which log analytics events keyed by the first path segment of the tag's iu parameter.
 * handleIntent, the fetch and videoUrl share currentVideoId, so videoUrl follows whichever id was
 * set last.
 */
package com.ralnovik.android.myradar.video.viewmodel

import android.content.Context
import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralnovik.android.ads.getGaid
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.analytics.model.AdClickEvent
import com.ralnovik.android.myradar.analytics.model.AdImpressionEvent
import com.ralnovik.android.myradar.analytics.model.AdLoadFailedEvent
import com.ralnovik.android.myradar.analytics.model.AdLoadedEvent
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.video.api.VideoDatasource
import com.ralnovik.android.myradar.video.model.VideoState
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.android.gms.appset.AppSet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import logging.Logger
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okio.Path.Companion.toPath
import java.util.Locale

class VideoDetailsViewModel(
    val context: Context,
    val videoDatasource: VideoDatasource,
    val billing: MyRadarBilling,
    val locationProvider: MyRadarLocationProvider,
    val analytics: Analytics,
) : ViewModel() {

    /**
     * Set by both handleIntent and fetchVideoDetailsByVideoId, and null until one of them runs,
     * which keeps videoUrl null too.
     */
    private var currentVideoId: String? = null

    private val fullScreenState = MutableStateFlow(false)
    val fullScreenFlow = fullScreenState.asStateFlow()

    private val pipModeState = MutableStateFlow(false)
    val pipModeFlow = pipModeState.asStateFlow()

    private val uiState = MutableStateFlow<VideoState>(VideoState.Unavailable)
    val uiStateFlow = uiState.asStateFlow()

    private val isPlayingState = MutableStateFlow(false)
    val isPlayingFlow = isPlayingState.asStateFlow()

    private val shareState = MutableStateFlow(false)
    val shareFlow = shareState.asStateFlow()

    val videoUrl: String?
        get() = currentVideoId?.let { videoId -> "https://weather-videos.example/videos/$videoId" }

    /**
     * Logs STARTED as an impression, CLICKED or ICON_TAPPED as a click, and LOADED as loaded. Any
     * other event type, or a tag URL without a usable iu segment, returns before anything is
     * logged.
     */
    fun onAdEvent(adEventType: AdEvent.AdEventType, vastAdTagUrl: String) {
        Logger.log("onAdEventType, adEventType: $adEventType;\nvastAdTagUrl: $vastAdTagUrl")
        val iu = vastAdTagUrl.parseIuParam()
        if (iu.isNullOrBlank()) return

        analytics.logEvent(
            when (adEventType) {
                AdEvent.AdEventType.STARTED -> AdImpressionEvent(iu)
                AdEvent.AdEventType.CLICKED,
                AdEvent.AdEventType.ICON_TAPPED,
                -> AdClickEvent(iu)
                AdEvent.AdEventType.LOADED -> AdLoadedEvent(iu)
                else -> return
            }
        )
    }

    fun onFullScreenButtonClicked(isFullScreen: Boolean) {
        viewModelScope.launch {
            fullScreenState.emit(isFullScreen)
        }
    }

    fun onIsPlayingChanged(isPlaying: Boolean) {
        Logger.log("onIsPlayingChanged, isPlaying: $isPlaying")
        viewModelScope.launch {
            isPlayingState.emit(isPlaying)
        }
    }

    /**
     * Flips the current value, read inside the coroutine, so two quick calls return the flag to
     * where it started.
     */
    fun onPipModeChanged() {
        viewModelScope.launch {
            pipModeState.emit(pipModeState.value.not())
        }
    }

    fun onShareBtnClicked() {
        Logger.log("onShareBtnClicked")
        viewModelScope.launch { shareState.emit(true) }
    }

    /**
     * Clears the flag that onShareBtnClicked raised once the user leaves the screen.
     */
    fun onUserLeaveHint() {
        Logger.log("onUserLeaveHint")
        viewModelScope.launch { shareState.emit(false) }
    }

    /**
     * Any failure of the App Set lookup is swallowed by runCatching, so pvid is simply left out.
     * rdid is added only when isAdFree is false, which matches the adStatus value sent just before
     * it.
     */
    private suspend fun appendQueryParamsToAdTagUrl(initialUrl: String): String {
        val uriBuilder = initialUrl.toUri().buildUpon()

        kotlin.runCatching { AppSet.getClient(context).getAppSetIdInfo().await() }
            .getOrNull()
            ?.id?.let { appSetId -> uriBuilder.appendQueryParameter("pvid", appSetId) }

        uriBuilder.appendQueryParameter("pvid_s", "scope_app")
        uriBuilder.appendQueryParameter("msid", context.packageName)
        uriBuilder.appendQueryParameter("idtype", "adid")
        uriBuilder.appendQueryParameter("adStatus", (!isAdFree()).toString())
        if (!isAdFree()) {
            getGaid(context)?.let { rdid -> uriBuilder.appendQueryParameter("rdid", rdid) }
        }

        // Formatting with Locale.US to five decimals turns 42.123456 into 42.12346 and keeps a dot
        // even in comma-decimal locales. The whole lat=...&lon=... string is appended as a single,
        // encoded parameter value.
        locationProvider.storedLocation?.let { location ->
            val lat = String.format(Locale.US, "%.5f", location.latitude)
            val lon = String.format(Locale.US, "%.5f", location.longitude)
            uriBuilder.appendQueryParameter("cust_params", "lat=$lat&lon=$lon")
        }

        return uriBuilder.build().toString().also {
            Logger.log("appendQueryParamsToAdTagUrl, updatedUrl: $it")
        }
    }

    fun fetchVideoDetailsByVideoId(videoId: String) {
        Logger.log("fetchVideoDetails, videoId: $videoId")
        currentVideoId = videoId

        viewModelScope.launch {
            // Resetting to Unavailable before each request keeps details from a previous id off
            // screen while the new one loads.
            uiState.emit(VideoState.Unavailable)

            val videoDetails = videoDatasource.getVideoDetailsFromDeepLink(videoId).getOrNull()
            Logger.log("fetchVideoDetails, got videoDetails: $videoDetails")

            // A failed request and an empty result both end as Idle. Loaded carries a null ad tag
            // URL when the video or its VAST tag is missing.
            if (videoDetails == null) {
                uiState.emit(VideoState.Idle)
            } else {
                val updatedAdTagUrl = videoDetails.video?.vastAdTagUrl?.let {
                    appendQueryParamsToAdTagUrl(it)
                }
                uiState.emit(VideoState.Loaded(videoDetails, updatedAdTagUrl))
            }
        }
    }

    fun isAdFree() = billing.hasNoAds()

    /**
     * Reads the iu query parameter as a path and returns its first segment, so iu=/net/site/unit
     * yields net. An unparsable URL or a missing iu yields null.
     */
    private fun String.parseIuParam(): String? {
        val url = toHttpUrlOrNull()
        val iuParam = url?.queryParameter("iu")
        return iuParam?.toPath()?.segments?.getOrNull(0)
    }

    /**
     * videoPath takes priority over data, and the id is the second path segment, so /videos/abc
     * yields abc. A blank or missing id sets Idle directly through value instead of inside a
     * coroutine.
     */
    fun handleIntent(videoPath: String?, data: Uri?) {
        Logger.log("handleIntent, videoPath: $videoPath, data: $data")
        val videoId = when {
            videoPath != null -> videoPath.toUri().pathSegments.getOrNull(1)
            data != null -> data.pathSegments.getOrNull(1)
            else -> null
        }

        currentVideoId = videoId
        if (videoId.isNullOrBlank()) {
            Logger.log("videoId is null or blank, emit Error state")
            uiState.value = VideoState.Idle
        } else {
            fetchVideoDetailsByVideoId(videoId)
        }
    }

    /**
     * A null event or null error is logged with code -1. As in onAdEvent, nothing is logged when
     * the tag has no iu segment.
     */
    fun onAdError(adErrorEvent: AdErrorEvent?, vastAdTagUrl: String) {
        Logger.log("onAdError, adErrorEvent: ${adErrorEvent?.error ?: ""};\nvastAdTagUrl: $vastAdTagUrl")
        val iu = vastAdTagUrl.parseIuParam()
        if (iu.isNullOrBlank()) return

        analytics.logEvent(
            AdLoadFailedEvent(
                iu,
                adErrorEvent?.error?.errorCodeNumber ?: -1
            )
        )
    }

}
