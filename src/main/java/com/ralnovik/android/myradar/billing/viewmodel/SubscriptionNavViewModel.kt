/*
 * Backs the subscription navigation screens. It exposes billing state and a screen title as
 * LiveData and maps the fragment being shown to an analytics screen name. It also sends privacy
 * and terms Uris through a shared flow for whatever collects getUrlFlow to open. Purchase restore
 * and the premium check are passed straight to billing, and the pro-version answer is computed
 * once and then cached.
 */
package com.ralnovik.android.myradar.billing.viewmodel

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.billing.ui.fragment.AdFreeTeaserFragment
import com.ralnovik.android.myradar.billing.ui.fragment.AviationPurchaseFragment
import com.ralnovik.android.myradar.billing.ui.fragment.FeaturePagerFragment
import com.ralnovik.android.myradar.billing.ui.fragment.HistoricalRadarTeaserFragment
import com.ralnovik.android.myradar.billing.ui.fragment.HurricaneTeaserFragment
import com.ralnovik.android.myradar.billing.ui.fragment.ProRadarTeaserFragment
import com.ralnovik.android.myradar.billing.ui.fragment.PurchaseFragment
import com.ralnovik.android.myradar.billing.ui.fragment.RoadWeatherTeaserFragment
import com.ralnovik.android.myradar.billing.ui.fragment.RouteCastTeaserFragment
import device.info.AppInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import logging.Logger

class SubscriptionNavViewModel(
    context: Context,
    private val billing: MyRadarBilling,
    private val analytics: Analytics
) : ViewModel() {

    private val liveEntitlement = billing.billingState.asLiveData()
    fun getEntitlement() = liveEntitlement

    private val titleLive = MutableLiveData<String>()
    fun getTitle(): LiveData<String> = titleLive

    /**
     * Replay is 0, so a Uri emitted while nothing collects is dropped. While something is
     * collecting, the single buffer slot holds one pending Uri, and a further tryEmit while that
     * slot is still full returns false.
     */
    private val urlChannel = MutableSharedFlow<Uri>(extraBufferCapacity = 1)

    fun hasSubscription(): Boolean = billing.isPremium()

    private val urlEvents = urlChannel.asSharedFlow()
    fun getUrlFlow() = urlEvents

    // Evaluated lazily on first access
    private val isProVersionLazy: Lazy<Boolean> = lazy { AppInfo.isProVersion(context) }

    /**
     * The first call runs AppInfo.isProVersion with the constructor context, and later calls
     * return that cached result.
     */
    fun isProVersion(): Boolean {
        return isProVersionLazy.value
    }

    fun trackFragmentScreen(fragment: Fragment) {
        // The first matching branch wins, and both purchase fragments share one screen name.
        val screenName = when (fragment) {
            is AdFreeTeaserFragment -> "Subscription Teaser Ad Removal"
            is HurricaneTeaserFragment -> "Subscription Teaser Hurricane Tracker"
            is ProRadarTeaserFragment -> "Subscription Teaser Pro Radar"
            is FeaturePagerFragment -> "Subscription Features Detail"
            is PurchaseFragment,
            is AviationPurchaseFragment -> "Subscription Purchasing"
            is HistoricalRadarTeaserFragment -> "Subscription Teaser Historical Radar"
            is RoadWeatherTeaserFragment -> "Subscription Teaser Road Weather"
            is RouteCastTeaserFragment -> "Subscription Teaser RouteCast"
            else -> null
        }

        // Fragments that map to null are not logged or tracked.
        screenName?.let {
            Logger.log("Tracking screen view for fragment: $fragment")
            analytics.trackScreenView(it)
        }
    }

    fun restorePurchases() {
        billing.queryPurchases()
    }

    fun setTitle(title: String) {
        // postValue works from any thread, but several posts made before the main thread runs
        // deliver only the last title.
        titleLive.postValue(title)
    }

    fun openPrivacyPolicy(): Boolean {
        val uri = Uri.parse("https://weatherapp.example/privacy")

        // The result reports whether the flow accepted the Uri, as described at the urlChannel
        // field.
        return urlChannel.tryEmit(uri)
    }

    fun openTerms(): Boolean {
        val uri = Uri.parse("https://weatherapp.example/terms")

        return urlChannel.tryEmit(uri)
    }
}
