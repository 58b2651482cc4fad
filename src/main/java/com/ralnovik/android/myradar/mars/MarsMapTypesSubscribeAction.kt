/*
 * Opens the subscription screen for the AVIATION_CHARTS entitlement from this activity, then calls
 * onDismiss.
 */
package com.ralnovik.android.myradar.mars

import com.ralnovik.android.myradar.billing.model.Entitlement
import com.ralnovik.android.myradar.billing.ui.SubscriptionActivity

class MarsMapTypesSubscribeAction(
    private val activity: MarsActivity,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        SubscriptionActivity.start(activity, Entitlement.AVIATION_CHARTS)
        onDismiss()
    }

}
