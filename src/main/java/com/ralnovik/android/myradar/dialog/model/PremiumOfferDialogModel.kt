/*
 * Carries a PremiumOfferConfig for a fullscreen dialog with no show limit.
 */
package com.ralnovik.android.myradar.dialog.model

import com.ralnovik.android.myradar.billing.model.PremiumOfferConfig

class PremiumOfferDialogModel(
    val config: PremiumOfferConfig,
) : FullscreenDialogModel("premium_offer_dialog")
