/*
 * Records and reports the user's privacy consent, and refreshes the protection status and IP
 * country from the privacy API. captureConsent stores a local timestamp, enables tracking, then
 * starts a background POST whose returned token is saved. hasConsent reads only that timestamp, so
 * it reports consent even if the POST fails. checkPermissionsApi is independent and runs at most
 * about weekly unless the country is missing.
 */
package com.ralnovik.android.myradar.privacy

import android.content.Context
import com.ralnovik.android.myradar.net.retryOperation
import com.ralnovik.android.myradar.photos.api.valueOrNull
import com.ralnovik.android.myradar.prefs.PrefRepository
import device.DeviceIdentity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import privacyapi.PrivacyApi
import java.time.Instant
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date

class PrivacyConsentManager(
    appContext: Context,
    private val tracking: Tracking,
    private val privacyApi: PrivacyApi,
    private val prefRepository: PrefRepository,
    private val ioCoroutineScope: CoroutineScope,
) {
    // Posts the consent on the io coroutine scope, retrying on failure
    private suspend fun postConsentGiven() {
        Logger.info("postConsentGiven")

        // launch returns at once, so captureConsent finishes before the POST completes or retries.
        ioCoroutineScope.launch {
            retryOperation(2, 60000L) {
                runCatching { privacyApi.postConsent(deviceId, consentPostPayload) }
                    .onSuccess {
                        // A blank token is treated like a failure and passed to fail(), not
                        // stored.
                        if (it.isNotBlank()) {
                            // Save the token in preferences.
                            Logger.info("postConsentGiven, onSuccess")
                            prefRepository.putString("consent_accept_token", it)
                        } else {
                            Logger.warn("No privacy token returned!")
                            fail()
                        }
                    }
                    .onFailure {
                        Logger.error(it, "Error calling consent endpoint")
                        fail()
                    }
            }
        }
    }

    /**
     * Try to retrieve protection string and ip-country.
     */
    suspend fun checkPermissionsApi() {
        Logger.info("checkPermissionsApi")

        val lastCheck = prefRepository.getLong("last_privacy_protection_check", 0L)
        // A stored value of 0 means never checked. Example: a last check eight days ago is before
        // now minus seven days, so it is expired.
        val checkExpired =
            lastCheck == 0L || Instant.ofEpochMilli(lastCheck).isBefore(Instant.now().minus(7, ChronoUnit.DAYS))

        // A fresh check is still refetched when the stored country is null or empty.
        val shouldGetProtectionStatus =
            checkExpired || prefRepository.getString("pref_gdpr_ip_geolocation").isNullOrEmpty()

        Logger.info("checkPermissionsApi, shouldGetProtectionStatus: $shouldGetProtectionStatus")
        if (!shouldGetProtectionStatus) return

        // Exceptions from fetchProtection are caught, so a failed call stores nothing and returns
        // quietly.
        val protectionResult = runCatching { privacyApi.fetchProtection() }.valueOrNull()

        protectionResult?.let { protResult ->
            Logger.info("checkPermissionsApi, protectionResult: $protResult")
            protResult.protection?.let {
                prefRepository.putString("data_protection", it)
                // The check time only advances when protection is present, so a response without
                // it is refetched on the next call.
                prefRepository.putLong("last_privacy_protection_check", Date().time)
            }
            protResult.ip_country?.let { prefRepository.putString("pref_gdpr_ip_geolocation", it) }
        }
    }

    /**
     * Consent is judged only by a non-blank stored timestamp, and a missing key gives false.
     */
    fun hasConsent() =
        prefRepository.getString("consent_captured_at")?.isNotBlank() ?: false

    /**
     * Set and record consent.
     */
    suspend fun captureConsent(fromSettings: Boolean) {
        // Z formats the zone offset without a colon, such as -0500.
        val formattedDate = DateTimeFormatter
            .ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")
            .format(ZonedDateTime.now())

        Logger.info("consent, fromSettings: $fromSettings, formattedDate: $formattedDate")

        prefRepository.putString("consent_captured_at", formattedDate)
        // Consent given from settings suppresses the prompt.
        tracking.setConsent(on = true, supressPrompt = fromSettings)
        postConsentGiven()
    }

    fun resetTracking() {
        tracking.reset()
    }

    private val deviceId by lazy { DeviceIdentity.id(appContext) }
    private val isEnterpriseVersion by lazy { DeviceIdentity.isEnterprise(appContext) }
    private val isProVersion by lazy { DeviceIdentity.isPro(appContext) }

    private val consentPostPayload by lazy {
        // Enterprise takes precedence over Pro when both flags are true.
        ConsentPostPayload(
            version = if (isEnterpriseVersion) {
                "MyRadarEnt/1"
            } else if (isProVersion) {
                "MyRadarPro/1"
            } else {
                "MyRadar/1"
            },
        )
    }
}
