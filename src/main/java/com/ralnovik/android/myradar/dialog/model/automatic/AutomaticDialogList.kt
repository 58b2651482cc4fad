/*
 * Gathers the five automatic dialog providers into one read-only list. The list keeps the
 * constructor's parameter order, so callers can go through every provider by its shared interface.
 */
package com.ralnovik.android.myradar.dialog.model.automatic

class AutomaticDialogList(
    myDrivesOnboardingAutomatic: MyDrivesOnboardingAutomatic,
    notifOnboardingAutomatic: NotifOnboardingAutomatic,
    rateMeAutomatic: RateMeAutomatic,
    premiumOfferAutomatic: PremiumOfferAutomatic,
    promoBannerAutomatic: PromoBannerAutomatic,
) {
    val automatics = listOf(
        myDrivesOnboardingAutomatic,
        notifOnboardingAutomatic,
        rateMeAutomatic,
        premiumOfferAutomatic,
        promoBannerAutomatic,
    )
}
