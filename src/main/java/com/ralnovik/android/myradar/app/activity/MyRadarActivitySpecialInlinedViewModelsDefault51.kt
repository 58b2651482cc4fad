/*
 * Returns CreationExtras from a no-argument function. The given producer is tried first, and the
 * activity's default creation extras are used when it is null or returns null.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

public class MyRadarActivitySpecialInlinedViewModelsDefault51(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: ComponentActivity,
) : () -> CreationExtras by {
    extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
}
