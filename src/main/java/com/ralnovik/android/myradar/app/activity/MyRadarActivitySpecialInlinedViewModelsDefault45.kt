/*
 * Returns CreationExtras. The optional producer is invoked first, and a null producer or null
 * result falls back to the owner activity's default creation extras.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

public class MyRadarActivitySpecialInlinedViewModelsDefault45(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: ComponentActivity,
) : () -> CreationExtras by {
    extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
}
