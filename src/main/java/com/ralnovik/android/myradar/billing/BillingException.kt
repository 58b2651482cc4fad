package com.ralnovik.android.myradar.billing

/**
 * A store failure worth recording with the analytics crash reports.
 */
class BillingException(message: String) : Exception(message)
