/*
 * Supplies creation extras, preferring the optional producer's result and falling back to the
 * activity's defaults when the producer is absent or returns null.
 */
package com.ralnovik.android.myradar.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class SpecialViewModelsDefault12(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: ComponentActivity
) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
}
