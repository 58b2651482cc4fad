/*
 * Carries a banner id plus display and click callbacks for a fullscreen dialog.
 */
package com.ralnovik.android.myradar.dialog.model

class PromoBannerDialogModel(
    val bannerId: Int,
    val onBannerDisplayed: () -> Unit,
    val onBannerClick: () -> Unit,
) : FullscreenDialogModel("promo_banner_dialog")
