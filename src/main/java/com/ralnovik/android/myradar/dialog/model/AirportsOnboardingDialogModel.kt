/*
 * Carries a full airport name for a dialog whose show limit is one.
 */
package com.ralnovik.android.myradar.dialog.model

class AirportsOnboardingDialogModel(val fullAirportName: String) : DialogModel("airports_onboarding", 1)
