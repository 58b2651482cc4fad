package tracking

import android.app.Application
import android.content.Context
import app.billing.products.Product2
import app.prefs2.DataCollectionPrefs
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.billing.PurchaseCache
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.privacy.ConsentTracking
import com.ralnovik.android.privacy.PrivacyPrefKeys
import device.info.AppInfo
import kotlinx.coroutines.CoroutineScope
import logging.Logger

/**
 * The consent hooks of the app's data collection. Collection is on only while the user has a
 * consent record, has not opted out and holds no paid product; MyRadarApplication works this out
 * at start, and each consent change works it out again.
 */
class RemoteTracking(
    private val app: Application,
    private val billing: MyRadarBilling,
    private val purchaseCache: PurchaseCache,
    private val prefRepository: PrefRepository,
    private val remoteConfig: RemoteConfig,
    private val coroutineScope: CoroutineScope,
    private val skus: List<Product2>,
) : ConsentTracking() {

    override fun onConsentChanged(hasGranted: Boolean, fromSettings: Boolean) {
        initialize(app, prefRepository, purchaseCache, skus)
    }

    override fun onConsentCleared() {
        Logger.info("Remote tracking off: consent cleared")
        isEnabled = false
    }

    companion object {
        @Volatile
        var isEnabled = false
            private set

        fun initialize(
            app: Application,
            prefRepository: PrefRepository,
            purchaseCache: PurchaseCache,
            skus: List<Product2>,
        ) {
            val hasConsent = !prefRepository.getOrNull(PrivacyPrefKeys.consentCapturedAt).isNullOrBlank()
            val optedOut = prefRepository.get(DataCollectionPrefs.dataCollectionOptOut, false)
            val hasPurchase = skus.any { purchaseCache.isCached(it) }
            isEnabled = hasConsent && !optedOut && !hasPurchase
            Logger.info("Remote tracking on: $isEnabled")
        }
    }
}

/**
 * Analytics stay off in debug builds and while remote tracking is off.
 */
fun isAnalyticsDisabled(context: Context): Boolean =
    AppInfo.isDebuggable(context) || !RemoteTracking.isEnabled
