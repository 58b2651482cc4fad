/*
 * Exposes privacy consent and data-collection settings to the UI by delegating to a consent
 * manager, a preference store, billing and analytics. Recording consent runs in the view model's
 * coroutine scope and then posts true to consentState, so observers hear of it only after the
 * record call returns. The consent checks read the manager's record directly, while the opt-out
 * flag lives in preferences and reads as false when unset.
 */
package com.ralnovik.android.myradar.privacy.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.prefs2.DataCollectionPrefs
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.privacy.PrivacyConsentManager
import device.info.AppInfo
import kotlinx.coroutines.launch

class ConsentViewModel(
    context: Context,
    private val prefRepository: PrefRepository,
    private val privacyConsentManager: PrivacyConsentManager,
    private val billingManager: MyRadarBilling,
    private val analytics: Analytics
) : ViewModel() {
    /**
     * Computed on first access and then reused for the view model's lifetime.
     */
    private val enterpriseVersion by lazy { AppInfo.isEnterpriseVersion(context) }
    private val consentLiveData = MutableLiveData<Boolean>()

    val consentState: LiveData<Boolean>
        get() = consentLiveData

    init {
        viewModelScope.launch {
            privacyConsentManager.checkPermissionsApi()
        }
    }

    fun consent(fromSettings: Boolean) {
        viewModelScope.launch {
            // The post comes after this call, so consentState reports true only once recordConsent
            // has returned.
            privacyConsentManager.recordConsent(fromSettings)
            consentLiveData.postValue(true)
        }
    }

    fun isConsentGiven() = privacyConsentManager.hasConsentRecord()

    fun isConsentPending() = !isConsentGiven()

    fun isSubscribed() = billingManager.hasNoAds()

    fun isNotEnterpriseVersion(): Boolean = !isEnterpriseVersion()

    fun isEnterpriseVersion(): Boolean = enterpriseVersion

    fun getConsentPreference(): Boolean = prefRepository.get(DataCollectionPrefs.dataCollectionOptOut, false)

    fun enableAnalytics() {
        analytics.enableAnalytics()
    }

    fun showPrivacyConsent() {
        // With the record cleared, isConsentGiven turns false and isConsentPending turns true
        // again.
        privacyConsentManager.clearConsent()
    }

    fun disableAnalytics() {
        analytics.disableAnalytics()
    }

    fun setConsentPreference(status: Boolean) {
        prefRepository.put(DataCollectionPrefs.dataCollectionOptOut, status)
    }
}
