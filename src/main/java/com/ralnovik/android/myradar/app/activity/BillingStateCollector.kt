/*
 * Turns billing state emissions into a scheduled refresh on the activity, gated on the photo
 * launch and ad modules.
 */
package com.ralnovik.android.myradar.app.activity

import app.billing.products.BillingState
import kotlinx.coroutines.flow.FlowCollector

class BillingStateCollector(
    private val activity: MyRadarActivity,
) : FlowCollector<BillingState> {
    override suspend fun emit(value: BillingState) {
        // Only purchase updates count; every other billing state is dropped.
        if (value !is BillingState.PurchaseUpdate) return
        if (activity.photoLaunchModule.isEnabled && activity.adModule.isReady) {
            activity.onScheduleRefresh()
        }
    }
}
