/*
 * Holds the forecast top sheet's UI state and hands it to the view as LiveData, with ad and promo
 * banner visibility coming from billing. Whether the forecast view may show depends on stored
 * preferences combined with the slide-in pane state and the window size. Several LiveData
 * properties are getters that build a fresh stream on every read, so each read starts its own
 * collection and the observer must keep the instance it got. The promo banner flag is computed at
 * construction and recomputed on each billing purchase update.
 */
package com.ralnovik.android.myradar.forecast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.billing.products.BillingState
import app.prefs2.ForecastFadePrefs
import app.prefs2.MapPrefs
import app.prefs2.WeatherLayerPrefs
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.analytics.model.PromoViewEvent
import com.ralnovik.android.myradar.analytics.model.PromotionTapEvent
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.promobanners.PromoBannerCriteria
import com.ralnovik.android.myradar.slidein.SlideInRepository
import com.ralnovik.android.myradar.slidein.WindowFormFactor
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ForecastUiViewModel(
    private val prefRepository: PrefRepository,
    private val slideInRepository: SlideInRepository,
    private val billing: MyRadarBilling,
    private val analytics: Analytics,
    private val promoBannerCriteria: PromoBannerCriteria
) : ViewModel() {
    /**
     * With no replay and no buffer, an open or close emit made while the LiveData has no active
     * collector is dropped, not delivered later.
     */
    private val topSheetFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()
    val topSheetLiveData: LiveData<Boolean> = topSheetFlow.asLiveData()

    private val sheetPercentExpanded = MutableLiveData<Float>()
    val sheetPercentLiveData: LiveData<Float> = sheetPercentExpanded

    private val sheetAlpha = MutableLiveData<Float>()
    val sheetAlphaLiveData: LiveData<Float> = sheetAlpha

    private val pullDownHintVisible = MutableLiveData<Boolean>()
    val pullDownHintLiveData: LiveData<Boolean> = pullDownHintVisible

    /**
     * Seeded from the banner criteria at construction; after that, only the purchase collector in
     * init changes it.
     */
    private val promoBannerVisible = MutableLiveData(shouldShowPromoBanner())
    val promoBannerLiveData: LiveData<Boolean> = promoBannerVisible

    /**
     * True while the user has no ad removal; the billing no-ads state drives it.
     */
    val shouldShowAdsLiveData: LiveData<Boolean> = billing.noAdsFlow.map { !it }.asLiveData()

    init {
        // Re-evaluate the promo banner whenever a purchase update arrives
        viewModelScope.launch {
            billing.purchaseEventFlow.collect { purchaseUpdate ->
                if (purchaseUpdate is BillingState.PurchaseUpdate) {
                    // Other BillingState values are ignored; postValue lets the value be set from
                    // whichever thread the collection runs on.
                    promoBannerVisible.postValue(shouldShowPromoBanner())
                }
            }
        }
    }

    /**
     * Each read builds a new LiveData; a unit or wind-direction change is passed on only if the
     * forecast view is visible at the moment of the change.
     */
    val prefChangedLiveData: LiveData<Unit>
        get() = prefRepository.getValueChangeFlowForPrefKeys(
            listOf(
                MapPrefs.temperatureUnits,
                MapPrefs.windUnits,
                MapPrefs.windDirection
            )
        )
            .filter { isForecastViewVisible() }
            .map { Unit }
            .asLiveData()

    /**
     * Reads MapPrefs.followMyLocation, which is false when unset.
     */
    fun isStoredFlagOff() = prefRepository.get(MapPrefs.followMyLocation, false)

    fun isStoredFlagOn() = prefRepository.get(ForecastFadePrefs.forecastFadeout, true)

    /**
     * Reads WeatherLayerPrefs.forecastEnabled, which is false when unset; isForecastViewVisible
     * needs it to be true.
     */
    fun isPromoFlagOff() = prefRepository.get(WeatherLayerPrefs.forecastEnabled, false)

    fun setSheetPercentExpanded(percentExpanded: Float) {
        // postValue coalesces, so if several values are posted before the main thread runs,
        // observers see only the last one.
        sheetPercentExpanded.postValue(percentExpanded)
    }

    fun setSheetAlpha(alpha: Float) {
        sheetAlpha.postValue(alpha)
    }

    fun trackForecastViewed() {
        analytics.logEvent(PromoViewEvent(promoBannerCriteria.getExtendedForecastBannerId()))
    }

    fun trackPullDownHint() {
        analytics.logEvent(PromotionTapEvent(promoBannerCriteria.getExtendedForecastBannerId()))
    }

    private var pullDownHintShown = true

    fun hidePullDownHint() {
        pullDownHintVisible.postValue(false)
    }

    /**
     * Persists the flag under PULL_DOWN_HINT_KEY for isPullDownHintPending; pullDownHintVisible is
     * left as is and changes only through hidePullDownHint and showPullDownHint.
     */
    fun setShouldShowPullDownHint(value: Boolean) {
        pullDownHintShown = value
        prefRepository.putBoolean(PULL_DOWN_HINT_KEY, value)
    }

    fun showPullDownHint() {
        pullDownHintVisible.postValue(true)
    }

    fun closeTopSheet() {
        viewModelScope.launch {
            topSheetFlow.emit(false)
        }
    }

    fun markPullDownHintSeen() {
        // This makes isPromoFlagOff return true, so forecastViewVisibilityLiveData can switch to
        // true if the pane is closed and the window size allows.
        prefRepository.put(WeatherLayerPrefs.forecastEnabled, true)
    }

    fun expandTopSheet() {
        viewModelScope.launch {
            topSheetFlow.emit(true)
        }
    }

    /**
     * Each read builds a new LiveData; a fade-out preference change is emitted only while the
     * forecast view is visible, otherwise it is dropped.
     */
    val fadeOutPrefChangedLiveData: LiveData<Unit>
        get() = liveData {
            prefRepository.getValueChangeFlowForPrefKey(ForecastFadePrefs.forecastFadeout).collect {
                if (isForecastViewVisible()) {
                    emit(Unit)
                }
            }
        }

    val forecastViewVisibilityLiveData: LiveData<Boolean>
        get() = liveData {
            // The first value reflects the state at subscription, before any preference change
            // arrives.
            emit(isForecastViewVisible())
            // Only changes to these two keys trigger a re-check, so the pane opening or the window
            // size changing alone emits nothing. distinctUntilChanged compares re-checks with each
            // other, not with the first emit: an initial true followed by a fade-out change that
            // still yields true emits true twice, while a second unchanged re-check is dropped.
            prefRepository.getValueChangeFlowForPrefKeys(
                listOf(WeatherLayerPrefs.forecastEnabled, ForecastFadePrefs.forecastFadeout)
            )
                .map { isForecastViewVisible() }
                .distinctUntilChanged()
                .collect { emit(it) }
        }

    // Hidden while the slide-in pane is visible, in phone landscape and for an unknown window form factor
    fun isForecastViewVisible() = isPromoFlagOff()
            && !slideInRepository.pane.isPaneOpen()
            && slideInRepository.windowSize.let { !it.isPhoneLandscape() && it !is WindowFormFactor.Unknown }

    fun shouldShowPromoBanner() = promoBannerCriteria.shouldShowExtendedForecastBanner()

    /**
     * Stays true until setShouldShowPullDownHint stores a value, because the key defaults to true.
     */
    fun isPullDownHintPending() = prefRepository.getBoolean(PULL_DOWN_HINT_KEY, true)

    companion object {
        private const val PULL_DOWN_HINT_KEY = "shouldShowPullDownHintKey"
    }
}
