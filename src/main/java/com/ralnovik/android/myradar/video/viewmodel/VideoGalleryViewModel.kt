/*
 * Builds the web address of the video gallery page from a stored base URL plus query parameters,
 * and relays back-navigation events. The parameters cover location, app id, ad status and device
 * identifiers. The URL is emitted once through LiveData after the suspending identifier lookups
 * finish. The two event flows have no replay, so a screen only sees back events emitted while it
 * is collecting.
 */
package com.ralnovik.android.myradar.video.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.ralnovik.android.ads.getGaid
import com.ralnovik.android.config.WuConfig
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.location.model.MyRadarLocationProvider
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.slidein.SlideInRepository
import com.google.android.gms.appset.AppSet
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.util.Locale

class VideoGalleryViewModel(
    private val context: Context,
    private val prefRepository: PrefRepository,
    private val slideInRepository: SlideInRepository,
    private val locationProvider: MyRadarLocationProvider,
    private val billing: MyRadarBilling,
) : ViewModel() {

    private val packageName: String by lazy { context.packageName }

    /**
     * With no replay or buffer, emit suspends until every current collector takes the value. If
     * nothing is collecting, the event is lost.
     */
    private val backEventFlow = MutableSharedFlow<Boolean>()
    val backEvents = backEventFlow.asSharedFlow()

    private val activityBackEventFlow = MutableSharedFlow<Boolean>()
    val activityBackEvents = activityBackEventFlow.asSharedFlow()

    /**
     * The path is appended as already encoded, so callers must escape reserved characters
     * themselves.
     */
    fun getVideoGalleryUrl(path: String? = null): LiveData<String?> {
        return liveData {
            val uriBuilder =
                Uri
                    .parse(prefRepository.get(WuConfig.videoGalleryUrlKey, "https://react-video-browser.example"))
                    .buildUpon()
            path?.let { uriBuilder.appendEncodedPath(it) }
            uriBuilder.appendQueryParameter("vod-encs", "mp4")
            // When the slide-in pane is open, featured=false is added.
            if (slideInRepository.pane.isPaneOpen()) uriBuilder.appendQueryParameter("featured", "false")

            val currentLocation = locationProvider.storedLocation

            currentLocation?.let {
                // Locale.US keeps a dot as the decimal separator, and five decimals round
                // 41.878113 to "41.87811".
                uriBuilder.appendQueryParameter("lat", String.format(Locale.US, "%.5f", it.latitude))
                uriBuilder.appendQueryParameter("lon", String.format(Locale.US, "%.5f", it.longitude))
            }

            uriBuilder.appendQueryParameter("appId", packageName)
            // adStatus is "true" when billing reports that ads are not removed.
            uriBuilder.appendQueryParameter("adStatus", (!checkPremium()).toString())
            if (!checkPremium()) {
                // Advertising identifiers are sent only to users who still see ads. They are
                // skipped when getGaid returns null.
                val adId = getGaid(context)

                adId?.let {
                    uriBuilder.appendQueryParameter("adId", it)
                    uriBuilder.appendQueryParameter("rdid", it)
                }
            }

            // Any failure of the App Set lookup becomes null, so pvid is omitted while the URL is
            // still built.
            val appSetIdInfo = runCatching {
                AppSet.getClient(context).appSetIdInfo.await()
            }.getOrNull()

            appSetIdInfo?.id?.let { id ->
                uriBuilder.appendQueryParameter("pvid", id)
            }

            // These three parameters are added whether or not pvid or adId were set.
            uriBuilder.appendQueryParameter("pvid_s", "scope_app")
            uriBuilder.appendQueryParameter("msid", packageName)
            uriBuilder.appendQueryParameter("idtype", "adid")

            currentLocation?.let {
                val vidLat = String.format(Locale.US, "%.5f", currentLocation.latitude)
                val vidLon = String.format(Locale.US, "%.5f", currentLocation.longitude)
                // appendQueryParameter escapes the inner "=" and "&". The whole "lat=…&lon=…"
                // string therefore stays a single cust_params value.
                uriBuilder.appendQueryParameter("cust_params", "lat=$vidLat&lon=$vidLon")
            }

            val url = uriBuilder.build().toString()
            timber.log.Timber.d("getVideoGalleryUrl, URL: $url")
            emit(url)
        }
    }

    private fun checkPremium(): Boolean {
        return billing.hasNoAds()
    }

    /**
     * Returns the launched Job. The emit runs in viewModelScope, so it stops if the ViewModel is
     * cleared first.
     */
    fun onBackEvent() = viewModelScope.launch {
        timber.log.Timber.d("onBackEvent")
        backEventFlow.emit(true)
        timber.log.Timber.d("onBackEventDone")
    }

    fun onActivityBackEvent() = viewModelScope.launch {
        timber.log.Timber.d("onActivityBackEvent")
        activityBackEventFlow.emit(true)
        timber.log.Timber.d("onActivityBackEventDone")
    }
}
