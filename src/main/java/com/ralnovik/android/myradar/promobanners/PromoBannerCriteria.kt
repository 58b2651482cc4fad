/*
 * Decides whether the main toolbar and extended forecast promo banners may be shown, reading the
 * banner list from remote config again on every call. The toolbar banner also has a cooldown based
 * on a stored last-shown time, so callers should call markBannerShown after displaying it. Both
 * banners are suppressed for premium or no-ads purchases and for pro or enterprise installs.
 */
package com.ralnovik.android.myradar.promobanners

import android.content.Context
import com.ralnovik.android.analytics.SessionCounter
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.prefs.PrefRepository
import com.ralnovik.android.myradar.promobanners.model.PromoBanners
import device.info.AppInfo
import java.time.Duration
import java.time.Instant
import kotlinx.serialization.decodeFromString


class PromoBannerCriteria(
    context: Context,
    private val remoteConfig: RemoteConfig,
    private val prefRepository: PrefRepository,
    private val sessionCounter: SessionCounter,
    private val billing: MyRadarBilling
) {
    /**
     * Lazy, so each AppInfo check runs at most once per instance, on first use.
     */
    private val proVersion = lazy { AppInfo.isProVersion(context) }
    private val enterpriseVersion = lazy { AppInfo.isEnterpriseVersion(context) }

    fun getMainToolbarBanner(): PromoBanners.Banner? {
        val promoBanners: PromoBanners? =
            remoteConfig.getDecodedValue(REMOTE_CONFIG_VALUE_PROMO_BANNERS, PromoBanners.serializer())
        return promoBanners?.mainToolbarBanner
    }

    fun getMainToolbarBannerId(): String = getMainToolbarBanner()?.id.orEmpty()

    /**
     * Falls back to Int.MAX_VALUE when there is no toolbar banner or it has no hide_after_seconds.
     */
    fun getHideAfterSeconds() = getMainToolbarBanner()?.hideAfterSeconds ?: Int.MAX_VALUE

    private fun isProVersion() = proVersion.value

    private fun isEnterpriseVersion() = enterpriseVersion.value

    /**
     * A banner that was never shown reads as EPOCH, so any cooldown counts as elapsed.
     */
    private fun getLastShown(): Instant =
        prefRepository.get(PromoBannerPrefKeys.mainBannerLastTimeShownKey, Instant.EPOCH)

    /**
     * Strictly after the cooldown: with 3 days and a last show at 10:00 on day 1, this becomes
     * true only after 10:00 on day 4.
     */
    private fun hasCooldownElapsed(cooldownDays: Int) =
        getLastShown().plus(Duration.ofDays(cooldownDays.toLong()))
            .isBefore(Instant.now())

    fun markBannerShown() =
        prefRepository.put(PromoBannerPrefKeys.mainBannerLastTimeShownKey, Instant.now())

    fun shouldShowMainToolbarBanner(): Boolean {
        val promoBanners: PromoBanners? =
            remoteConfig.getDecodedValue(REMOTE_CONFIG_VALUE_PROMO_BANNERS, PromoBanners.serializer())
        val banner = promoBanners?.mainToolbarBanner ?: return false
        // No show_again_after_days means no cooldown applies.
        val cooldownOk = banner.showAgainAfterDays?.let { hasCooldownElapsed(it) } ?: true
        val sessionOk = sessionCounter.sessionCount >= banner.minSessionCount

        // Every condition must hold; a single failing check hides the banner.
        return banner.enabled &&
                cooldownOk &&
                sessionOk &&
                !billing.isPremium() &&
                !billing.hasNoAds() &&
                !isProVersion() &&
                !isEnterpriseVersion()
    }

    /**
     * Returns an empty string when the config value is missing, cannot be parsed or has no
     * extended forecast banner.
     */
    fun getExtendedForecastBannerId(): String {
        var promoBanners: PromoBanners? = null
        // Decodes the raw string with the config's own Json instance instead of calling
        // getDecodedValue.
        remoteConfig.getString(REMOTE_CONFIG_VALUE_PROMO_BANNERS)?.let {
            try {
                promoBanners = remoteConfig.json.decodeFromString<PromoBanners?>(it)
            } catch (e: Exception) {
                // Malformed remote JSON is logged and treated as absent
                timber.log.Timber.e(e)
            }
        }
        return promoBanners?.extendedForecastBanner?.id.orEmpty()
    }

    /**
     * Unlike the toolbar banner, this has no cooldown, so it can show in every qualifying session.
     */
    fun shouldShowExtendedForecastBanner(): Boolean {
        val promoBanners: PromoBanners? =
            remoteConfig.getDecodedValue(REMOTE_CONFIG_VALUE_PROMO_BANNERS, PromoBanners.serializer())
        val banner = promoBanners?.extendedForecastBanner ?: return false

        return banner.enabled &&
                sessionCounter.sessionCount >= banner.minSessionCount &&
                !billing.isPremium() &&
                !billing.hasNoAds() &&
                !isProVersion() &&
                !isEnterpriseVersion()
    }

    companion object {
        private const val REMOTE_CONFIG_VALUE_PROMO_BANNERS = "android_subscription_promos"
    }
}
