/*
 * Decides whether to show the premium offer dialog, based on a remotely configured offer, the
 * session count, the stored promo-code state and billing status. shouldShow and getDialogModel
 * each call fetchOfferConfig separately. So every call reads and decodes the remote config again,
 * and the dialog model gets a newly built config object.
 */
package com.ralnovik.android.myradar.dialog.model.automatic

import com.ralnovik.android.analytics.SessionCounter
import com.ralnovik.android.config.RemoteConfig
import com.ralnovik.android.myradar.billing.MyRadarBilling
import com.ralnovik.android.myradar.billing.model.PremiumOfferConfig
import com.ralnovik.android.myradar.dialog.model.PremiumOfferDialogModel
import com.ralnovik.android.myradar.prefs.PrefRepository
import logging.Logger

class PremiumOfferAutomatic(
    private val remoteConfig: RemoteConfig,
    private val sessionCounter: SessionCounter,
    private val myRadarBilling: MyRadarBilling,
    private val prefRepository: PrefRepository,
) : AutomaticDialogModelProvider {

    override fun shouldShow(): Boolean {
        val premiumOfferConfig = fetchOfferConfig()

        val isPremiumOfferEnabledInConfig = premiumOfferConfig.enabled
        val hasReachedMininumSessionCount = sessionCounter.sessionCount >= premiumOfferConfig.minSessionCount
        val hasNotShownPromoCodeDialogBefore = !premiumOfferConfig.matchesStoredCode(prefRepository)
        // When no add-on SKU is found the value is null, which counts as not selected, so
        // needsToBuyPremium is true.
        val needsToBuyPremium = !(myRadarBilling.findFirstAddOnSku()?.isSelected ?: false)
        val isPremium = myRadarBilling.isPremium()
        val hasNoAds = myRadarBilling.hasNoAds()
        // All six values are computed before this check, so the billing and preference reads run
        // even when an earlier condition already fails. Every condition must hold for true.
        return isPremiumOfferEnabledInConfig &&
                hasReachedMininumSessionCount &&
                hasNotShownPromoCodeDialogBefore &&
                needsToBuyPremium &&
                !isPremium &&
                !hasNoAds
    }

    override fun getDialogModel(): PremiumOfferDialogModel = PremiumOfferDialogModel(fetchOfferConfig())

    /**
     * A missing config string, or any exception while reading or decoding it, falls back to a
     * default PremiumOfferConfig. Only the exception case is logged.
     */
    private fun fetchOfferConfig(): PremiumOfferConfig = try {
        remoteConfig.getString("android_premium_trial_offer")?.let {
            remoteConfig.json.decodeFromString<PremiumOfferConfig>(it)
        } ?: PremiumOfferConfig()
    } catch (e: Exception) {
        Logger.logException(e)
        PremiumOfferConfig()
    }
}
