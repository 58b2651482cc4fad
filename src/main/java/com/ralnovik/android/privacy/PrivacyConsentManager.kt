/*
 * Handles consent with a remote consent API and local preferences. recordConsent saves a UTC
 * timestamp, which hasConsentRecord checks. It then calls the tracking hook and posts acceptance
 * in the background, saving any non-blank token it gets back. checkPermissionsApi refetches
 * protection status and IP country when they are stale or missing.
 */
package com.ralnovik.android.privacy

import android.content.Context
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.net.withExponentialRetry
import com.ralnovik.android.util.unwrapResult
import device.info.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import privacy.consent.ConsentApi
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Date

class PrivacyConsentManager(
    appContext: Context,
    val tracking: ConsentTracking,
    private val privacyApi: ConsentApi,
    private val prefRepository: PrefRepository,
    private val ioCoroutineScope: CoroutineScope
) {

    /**
     * Both flags are read once per manager instance, on the first use of postPayload.
     */
    private val isEnterpriseVersion by lazy { AppInfo.isEnterpriseVersion(appContext) }
    private val isProVersion by lazy { AppInfo.isProVersion(appContext) }

    private val postPayload by lazy {
        // Enterprise is checked first, so a build that reports both flags sends MyRadarEnt/1.
        ConsentPostPayload(version = if (isEnterpriseVersion) "MyRadarEnt/1" else {
            if (isProVersion) "MyRadarPro/1" else "MyRadar/1"
        })
    }

    /**
     * Recomputed on each access, through an extension from AppInfo's scope called on the
     * repository.
     */
    private val userAgent
        get() = with(AppInfo) { prefRepository.getOrCreateDeviceGuid() }

    /**
     * True when a non-blank capture timestamp, such as the one recordConsent writes, is stored.
     */
    fun hasConsentRecord() =
        !prefRepository.getOrNull(PrivacyPrefKeys.consentCapturedAt).isNullOrBlank()

    fun clearConsent() {
        tracking.onConsentCleared()
    }

    suspend fun checkPermissionsApi() {
        Logger.debug("checkPermissionsApi")

        // A stored 0, the default, counts as never checked.
        val lastCheckTime = prefRepository.get(PrivacyPrefKeys.lastPrivacyProtectionCheck, 0L).let {
            if (it == 0L) null else Instant.ofEpochMilli(it)
        }
        val gdprIpGeolocation = prefRepository.getOrNull(PrivacyPrefKeys.gdprIpGeolocation)
        // Refresh when never checked, the last check is older than a week, or no country is stored
        val shouldGetProtectionStatus = when {
            lastCheckTime == null -> true
            // E.g. a check stored eight days ago lies before now minus seven days, so status is
            // fetched again.
            lastCheckTime.isBefore(Instant.now().minus(7, ChronoUnit.DAYS)) -> true
            gdprIpGeolocation.isNullOrEmpty() -> true
            else -> false
        }

        Logger.debug("checkPermissionsApi, shouldGetProtectionStatus: $shouldGetProtectionStatus")

        if (shouldGetProtectionStatus) {
            // When the call yields no result, nothing is stored and the next call tries again.
            runCatching { privacyApi.getProtection() }.unwrapResult()?.apply {
                Logger.debug("checkPermissionsApi, protectionResult: $this")

                // The check time is saved only together with a protection value, so a response
                // without one leaves the refresh due.
                protection?.let {
                    prefRepository.put(PrivacyPrefKeys.dataProtection, it)
                    prefRepository.put(PrivacyPrefKeys.lastPrivacyProtectionCheck, Date().time)
                }

                // The country is stored separately; if the response lacks it, the empty-country
                // case forces another fetch next time.
                ip_country?.let {
                    prefRepository.put(PrivacyPrefKeys.gdprIpGeolocation, it)
                }
            }
        }
    }

    suspend fun recordConsent(fromSettings: Boolean) {
        // In UTC, pattern `XXX` writes "Z", so the record reads back with Instant.parse (the
        // rate-me prompt counts its days from it).
        val formattedDate = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX").format(
            ZonedDateTime.now(ZoneOffset.UTC)
        )
        Logger.debug("consent, fromSettings: $fromSettings, formattedDate: $formattedDate")

        // The timestamp is saved before the hook and the post, so hasConsentRecord is true even if
        // posting fails.
        prefRepository.put(PrivacyPrefKeys.consentCapturedAt, formattedDate)
        tracking.onConsentChanged(true, fromSettings)

        postConsentGiven()
    }

    private suspend fun postConsentGiven() {
        Logger.debug("postConsentGiven")

        // Launched in ioCoroutineScope, so this returns once the job starts and the post can
        // outlive the caller.
        ioCoroutineScope.launch {
            // Two attempts: the one retry waits 2 x 30 s, the 60 s longest wait.
            withExponentialRetry(maxAttempts = 2, startDelayMs = 30_000) {
                runCatching { privacyApi.acceptConsent(userAgent, postPayload) }
                    .onSuccess {
                        // A blank token is handled like an error: both paths call fail().
                        if (it.isNotBlank()) {
                            Logger.debug("postConsentGiven, onSuccess, token: $it")
                            prefRepository.put(PrivacyPrefKeys.consentAcceptToken, it)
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
}
