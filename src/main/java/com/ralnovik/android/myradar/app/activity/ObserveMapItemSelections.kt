/*
 * Suspends, sending each map action to a MapItemSelectionCollector for this activity.
 */
package com.ralnovik.android.myradar.app.activity

internal suspend fun MyRadarActivity.observeMapItemSelections() {
    tectonicViewModel.mapActions().collect(MapItemSelectionCollector(this))
}
