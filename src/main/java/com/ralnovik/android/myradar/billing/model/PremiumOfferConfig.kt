package com.ralnovik.android.myradar.billing.model

import com.ralnovik.android.myradar.prefs.PrefRepository
import kotlinx.serialization.Serializable

/**
 * The premium trial offer as remote config describes it (key android_premium_trial_offer). The
 * defaults keep the offer off. Each offer has a code, so one offer is shown at most once.
 */
@Serializable
data class PremiumOfferConfig(
    val enabled: Boolean = false,
    val minSessionCount: Long = 0,
    val code: String = "",
) {
    /** Remembers that the offer with this code has been presented. */
    fun saveCode(prefRepository: PrefRepository) {
        prefRepository.putString(SHOWN_OFFER_CODE_KEY, code)
    }

    /** True when the offer with this code has already been presented. */
    fun matchesStoredCode(prefRepository: PrefRepository): Boolean =
        prefRepository.getStringOrNull(SHOWN_OFFER_CODE_KEY) == code

    private companion object {
        const val SHOWN_OFFER_CODE_KEY = "premium_offer_shown_code"
    }
}
