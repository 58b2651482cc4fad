/*
 * Suspends, forwarding every billing state to a collector bound to this activity.
 */
package com.ralnovik.android.myradar.app.activity

internal suspend fun MyRadarActivity.collectBillingStates() {
    photoLaunchModule.billingStates().collect(BillingStateCollector(this))
}
