/*
 * Produces CreationExtras from the optional producer. When the producer is absent or returns null,
 * it falls back to the activity's default extras.
 */
package com.ralnovik.android.myradar.mars

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class MarsCreationExtras12(
    val extrasProducer: Function0<CreationExtras?>?,
    val owner: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
    }
}
