/*
 * Shows the main-toolbar promo banner whenever PromoBannerCriteria allows it. Each request builds
 * a new model that carries the hide delay and two callbacks: one records the banner as shown in
 * the criteria, the other logs a promotion tap event.
 */
package com.ralnovik.android.myradar.dialog.model.automatic

import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.analytics.model.PromotionTapEvent
import com.ralnovik.android.myradar.dialog.model.PromoBannerDialogModel
import com.ralnovik.android.myradar.promobanners.PromoBannerCriteria
import logging.Logger

class PromoBannerAutomatic(
    private val promoBannerCriteria: PromoBannerCriteria,
    private val analytics: Analytics
) : AutomaticDialogModelProvider {

    override fun shouldShow(): Boolean = promoBannerCriteria.shouldShowMainToolbarBanner()

    override fun getDialogModel(): PromoBannerDialogModel =
        PromoBannerDialogModel(
            promoBannerCriteria.getHideAfterSeconds(),
            onBannerDisplayed = {
                Logger.log("onBannerDisplayed")
                promoBannerCriteria.markBannerShown()
            },
            onBannerClick = {
                Logger.log("onBannerClick")
                analytics.logEvent(PromotionTapEvent(promoBannerCriteria.getMainToolbarBannerId()))
            }
        )
}
