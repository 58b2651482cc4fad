/*
 * Returns CreationExtras from a no-argument function. The given producer's result is used, and the
 * activity's default extras are used when the producer is null or returns null.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

public class MyRadarActivitySpecialInlinedViewModelsDefault36(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: ComponentActivity,
) : () -> CreationExtras by {
    extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
}
