/*
 * Carries a station code for a normal-size dialog with no show limit.
 */
package com.ralnovik.android.myradar.dialog.model

class PerStationInfoDialogModel(val stationCode: String) : DialogModel("per_station_info")
