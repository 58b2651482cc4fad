/*
 * Returns CreationExtras on demand. A non-null producer is asked first, and the activity's default
 * extras are the fallback when the producer is absent or yields null.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

public class MyRadarActivitySpecialInlinedViewModelsDefault39(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: ComponentActivity,
) : () -> CreationExtras by {
    extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
}
