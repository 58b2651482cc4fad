/*
 * Tracks a report action from its idle start to its final outcome.
 */
package com.ralnovik.android.myradar.photos.model

sealed class ReportState {
    object ReportIdle : ReportState()
    object ReportSent : ReportState()
    object ReportFailed : ReportState()
    object ReportDismissed : ReportState()
}
