/*
 * Returns CreationExtras. The optional producer's result is used first, and the activity's default
 * creation extras are used when the producer is missing or returns null.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

public class MyRadarActivitySpecialInlinedViewModelsDefault42(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: ComponentActivity,
) : () -> CreationExtras by {
    extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
}
